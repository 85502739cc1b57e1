/*
 * Builds a new UserInfo and copies each field listed below from the given one through its getter
 * and setter. TempUser.reloadUserInfo relies on this to keep a detached copy of a Realm row, which
 * stays usable after that Realm is closed.
 */
package com.smarthome.Data;

import com.smarthome.Data.bean.UserInfo;

public class DataCopy {
	/**
	 * A null argument throws NullPointerException at the first getter. Any UserInfo field without
	 * a line here keeps its default value in the copy.
	 */
	public static UserInfo copy(UserInfo userInfo) {
		UserInfo myInfo = new UserInfo();
		myInfo.setId(userInfo.getId());
		myInfo.setUserId(userInfo.getUserId());
		myInfo.setPassword(userInfo.getPassword());
		myInfo.setEmail(userInfo.getEmail());

		myInfo.setAddress(userInfo.getAddress());
		myInfo.setGender(userInfo.getGender());
		myInfo.setFirstName(userInfo.getFirstName());
		myInfo.setMiddleName(userInfo.getMiddleName());
		myInfo.setLastName(userInfo.getLastName());

		myInfo.setImage(userInfo.getImage());
		myInfo.setBirthDay(userInfo.getBirthDay());
		myInfo.setMphone(userInfo.getMphone());

		myInfo.setDevice(userInfo.getDevice());
		myInfo.setFocus(userInfo.getFocus());
		myInfo.setFollower(userInfo.getFollower());
		myInfo.setCreateTime(userInfo.getCreateTime());
		return myInfo;
	}

}
