package com.yandex.sslpinning.core;

import java.util.List;

/**
 * Settings for library initialization
 */
public class TrustConfiguration {
	
	/**
	 * 24 * 3600 * 1000 = 86,400,000 ms. This fits in an int before it is widened to long.
	 */
	final static long SCHEDULE_TIME_OUT_MILLIS = 24 * 3600 * 1000;
	
	private boolean mPinsUpdatingEnabled = true;
	private boolean mMemoryOnlyStorage = false;
	
	private String mUuid;
	/**
	 * TrustUtil.isCustomUpdateUrl compares against this same literal, so both must change
	 * together.
	 */
	private String mUpdatePinsUrl = "https://pins-update.example/api/v1/pins";
	/**
	 * Null unless setUpdatePinsUrl is called.
	 */
	private List mUpdateUrlCertificates;
	/**
	 * TrustUtil.isCustomUpdateTimeout compares against SCHEDULE_TIME_OUT_MILLIS, so setting
	 * exactly 24 hours counts as not custom.
	 */
	private long mRefreshPinsTimeoutMillis = SCHEDULE_TIME_OUT_MILLIS;
	
	/**
	 * Leaves the uuid null until setUuid is called.
	 */
	TrustConfiguration() {
	}
	
	/**
	* Create configuration with defined application uuid
	* @param uuid application uuid
	*/ 
	public TrustConfiguration(String uuid) {
		mUuid = uuid;
	}
	
	/**
	* Create configuration with certain application uuid and local changes settings 
	* @param uuid application uuid
	* @param pinsUpdatingEnabled if true - enables pins updating
	* @param onlyMemoryStorageUsed if true - only memory storage is used for pins
	*/ 
	public TrustConfiguration(String uuid, boolean pinsUpdatingEnabled, boolean onlyMemoryStorageUsed) {
		this(uuid);
		mPinsUpdatingEnabled = pinsUpdatingEnabled;
		mMemoryOnlyStorage = onlyMemoryStorageUsed;
	}
	
	/**
	* Create configuration with certain application uuid and local changes settings and custom update pins timeout
	* @param uuid application uuid
	* @param pinsUpdatingEnabled if true - enables pins updating
	* @param onlyMemoryStorageUsed if true - only memory storage is used for pins
	* @param refreshPinsTimeoutMillis time between pins refreshing 
	*/ 
	public TrustConfiguration(String uuid, boolean pinsUpdatingEnabled, boolean onlyMemoryStorageUsed, long refreshPinsTimeoutMillis) {
		this (uuid, pinsUpdatingEnabled, onlyMemoryStorageUsed);
		mRefreshPinsTimeoutMillis = refreshPinsTimeoutMillis;
	}
	
	/**
	* Enable/disable downloading pins update
	* @param enable if true, allows to download pins update
	*/	
	public void enablePinsUpdating(boolean enable) {
		mPinsUpdatingEnabled = enable;
	}
	
	/**
	* Allow to use only memory storage for pins 
	* @param useOnlyMemoryStorage if true, only memory storage is used
	*/
	public void useOnlyMemoryStorage(boolean useOnlyMemoryStorage) {
		mMemoryOnlyStorage = useOnlyMemoryStorage;
	}
	
	/**
	* Sets url and array of certificates to ensure that the server is trusted 
	*/
	public void setUpdatePinsUrl(String url, List certificates) {
		// The list reference is stored as given, so later changes by the caller show through.
		mUpdatePinsUrl = url;
		mUpdateUrlCertificates = certificates;
	}
	
	/**
	* Sets timeout between updating pins, 24 hours is default
	*/
	public void setRefreshPinsTimeoutMillis(long timeout) {
		// No range check: zero or negative values are stored unchanged.
		mRefreshPinsTimeoutMillis = timeout;
	}

	/**
	* Set application uuid
	* @param uuid application uuid 
	*/
	public void setUuid(String uuid) {
		mUuid = uuid;
	}
	
	long getRefreshPinsTimeoutMillis() {
		return mRefreshPinsTimeoutMillis;
	}

	String getUpdatePinsUrl() {
		return mUpdatePinsUrl;
	}
	
	List getUpdateUrlCertificates() {
		return mUpdateUrlCertificates;
	}
	
	String getUuid() {
		return mUuid;
	}
	
	boolean isMemoryOnlyStorageUsed() {
		return mMemoryOnlyStorage;
	}
	
	boolean isPinsUpdatingEnabled() {
		return mPinsUpdatingEnabled;
	}
}
