// Stand-in for the push SDK's stored record: one row of its record table.
package cn.jiguang.storage;

public class Record {
	private String eventId;
	private String platform;
	private String pName;
	private String packageName;
	private String appKey;
	private int priority;
	private int isSending;
	private int facility;
	private int timestamp;
	private int network;
	private int replyType;

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPName(String pName) {
		this.pName = pName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setIsSending(int isSending) {
		this.isSending = isSending;
	}

	public void setFacility(int facility) {
		this.facility = facility;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public void setNetwork(int network) {
		this.network = network;
	}

	public void setReplyType(int replyType) {
		this.replyType = replyType;
	}

	@Override
	public String toString() {
		return "Record[" + eventId + ", " + platform + ", " + pName + ", " + packageName + ", " + appKey + ", "
				+ priority + ", " + isSending + ", " + facility + ", " + timestamp + ", " + network + ", " + replyType + "]";
	}
}
