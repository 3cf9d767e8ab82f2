package ibase.webitm.ejb;

/**
 * The form cache: each form's metadata text under its cache key.
 */
public interface InfinispanLocal {

	boolean contains(String key);

	String getFormData(String key);

	void putFormData(String key, String formData);
}
