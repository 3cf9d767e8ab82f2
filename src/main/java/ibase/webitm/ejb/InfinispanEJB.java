package ibase.webitm.ejb;

import org.infinispan.Cache;
import org.infinispan.configuration.cache.ConfigurationBuilder;
import org.infinispan.manager.DefaultCacheManager;

/**
 * The form cache bean, bound as ibase/InfinispanEJB/local: a local Infinispan cache of each
 * form's metadata text.
 */
public class InfinispanEJB implements InfinispanLocal {
	private final Cache<String, String> formCache = new DefaultCacheManager().createCache("formData", new ConfigurationBuilder().build());

	@Override
	public boolean contains(String key) {
		return formCache.containsKey(key);
	}

	@Override
	public String getFormData(String key) {
		return formCache.get(key);
	}

	@Override
	public void putFormData(String key, String formData) {
		formCache.put(key, formData);
	}
}
