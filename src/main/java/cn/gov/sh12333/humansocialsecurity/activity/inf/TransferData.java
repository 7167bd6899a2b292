package cn.gov.sh12333.humansocialsecurity.activity.inf;

/**
 * Callback contract for passing a keyed value to an implementer.
 */
public interface TransferData {
	public void setData(String key, Object data);
}
