/*
 * Holds values shared across screens in one lazily created instance: login data, token, message
 * list, user name, and the location fields that HomePageActivity writes from its location receiver
 * and its address-lookup thread. Fields are public and also have plain getters and setters, so
 * both styles reach the same state.
 */
package llbt.ccb.com.ccbsmea.base;

import java.util.ArrayList;

import llbt.ccb.com.ccbsmea.page.homepage.bean.ListViewBean;
import llbt.ccb.com.ccbsmea.page.login.bean.PersonMessage;

public class DataCenter {

	private static DataCenter dataCenter;
	public PersonMessage personMessage;
	public String Code;
	public String token;
	public ArrayList<ListViewBean> publicmessageList;
	public String userName;
	public String longitude;
	public String latitude;
	public String LocationMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String errorMessage ;

	/**
	 * 是否是点击登录进入的
	 */
	public boolean isRefresh;

	/**
	 * Creates the instance on the first call without locking, so every later call returns that
	 * same object.
	 */
	public static DataCenter getInstance() {
		if (null == dataCenter) {
			dataCenter = new DataCenter();
		}
		return dataCenter;
	}

	/**
	 * Public, so a new DataCenter() builds a separate instance that getInstance never returns.
	 */
	public DataCenter() {
		super();
	}

	public String getLocationMessage() {
		return LocationMessage;
	}

	/**
	 * HomePageActivity calls this from a background thread after its Geocoder lookup; the value is
	 * an empty string when no address was found.
	 */
	public void setLocationMessage(String locationMessage) {
		LocationMessage = locationMessage;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Longitude and latitude are kept as text exactly as parsed from the location broadcast.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public PersonMessage getPersonMessage() {
		return personMessage;
	}

	public void setPersonMessage(PersonMessage personMessage) {
		this.personMessage = personMessage;
	}

	public ArrayList<ListViewBean> getPublicmessageList() {
		return publicmessageList;
	}

	public void setPublicmessageList(ArrayList<ListViewBean> publicmessageList) {
		this.publicmessageList = publicmessageList;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean refresh) {
		isRefresh = refresh;
	}
}
