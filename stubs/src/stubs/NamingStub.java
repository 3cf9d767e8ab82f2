/*
 * Stand-in for the application server's naming service, selected as a server selects it: by
 * java.naming.factory.initial in jndi.properties beside it. Its contexts look up one name,
 * ibase/InfinispanEJB/local, the form cache bean (one InfinispanEJB for the JVM, made at the first
 * lookup); any other name is not found, and any other operation is not supported.
 */
package stubs;

import ibase.webitm.ejb.InfinispanEJB;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class NamingStub implements InitialContextFactory {
	private static InfinispanEJB formCache;

	@Override
	public Context getInitialContext(Hashtable<?, ?> environment) {
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class }, (proxy, method, args) -> {
			// A lookup given a javax.naming.Name throws OperationNotSupportedException, where a
			// real context resolves it. So do toString, equals and hashCode on this proxy.
			if ("lookup".equals(method.getName()) && args[0] instanceof String) {
				return lookup((String) args[0]);
			}
			if ("close".equals(method.getName())) {
				return null;
			}
			throw new OperationNotSupportedException(method.getName());
		});
	}

	private static synchronized Object lookup(String name) throws NameNotFoundException {
		if (!"ibase/InfinispanEJB/local".equals(name)) {
			throw new NameNotFoundException(name);
		}
		if (formCache == null) {
			formCache = new InfinispanEJB();
		}
		return formCache;
	}
}
