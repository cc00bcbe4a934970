/*
 * Holds the inputs for one download request: a type string, a payload object and an optional file
 * URL. Each can be read and replaced through getters and setters after construction.
 */
package it.evvitro.miratourcomune.common;

public class DownloaderInput {

	private String downloaderType;
	
	/**
	 * Typed as Object, so callers must cast it back before use.
	 */
	private Object downloaderObject;

	private String downloaderFileUrl;
	
	public String getDownloaderFileUrl() {
		return downloaderFileUrl;
	}

	public void setDownloaderFileUrl(String downloaderFileUrl) {
		this.downloaderFileUrl = downloaderFileUrl;
	}

	public Object getDownloaderObject() {
		return downloaderObject;
	}

	public void setDownloaderObject(Object downloaderObject) {
		this.downloaderObject = downloaderObject;
	}

	public String getDownloaderType() {
		return downloaderType;
	}

	public void setDownloaderType(String downloaderType) {
		this.downloaderType = downloaderType;
	}

	/**
	 * Leaves downloaderFileUrl null. Use the three-argument constructor or setDownloaderFileUrl
	 * when a file URL is needed.
	 */
	public DownloaderInput(String downType, Object downObj){
		this.downloaderType = downType;
		this.downloaderObject = downObj;
	}
	
	public DownloaderInput(String downType, Object downObj,String fileResourcesUrl){
		this.downloaderType = downType;
		this.downloaderObject = downObj;
		this.downloaderFileUrl = fileResourcesUrl;
	}
	
}
