package jonas.tools.http;

/**
 * A cookie that a server has set.
 */
public class Cookie {

	private String value;
	private String name;

	public Cookie(String value, String name) {
		this.value = value;
		this.name = name;
	}

	/**
	 * As sent in the Cookie header: name=value.
	 */
	@Override
	public String toString() {
		return name + "=" + value;
	}
}
