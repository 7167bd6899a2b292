package cn.gov.sh12333.humansocialsecurity.activity.inf;

/**
 * Callback contract for passing a keyed value to an implementer; the shown code never calls it.
 */
public interface TransferData {
	public void setData(String key, Object data);
}
