package jonas.tools.http;

/**
 * A variable with its value, sent in a request as varName=value.
 */
public class TransmittingData {

	private String varName;
	private String value;

	public TransmittingData(String varName, String value) {
		this.varName = varName;
		this.value = value;
	}

	public String getVarName() {
		return varName;
	}

	public String getValue() {
		return value;
	}
}
