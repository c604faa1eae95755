package com.selsatia.schoolinhands.IRepostory;

import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.model.Course;
import com.selsatia.schoolinhands.model.UserHeight;
import com.selsatia.schoolinhands.model.UserWeight;

/**
 * User repository. Every write reports its outcome as a boolean instead of throwing.
 * Registration takes both password and repassword, so checking the confirmation is up to the
 * implementation.
 */
public interface AppUserData {

	/**
	 * 判断是否注册
	 */
	boolean register(String mobilephone, String password, 
			String repassword, String code, String nickname);
	
	/**
	 * 取本地保存的在线用户，没有时返回null
	 */
	AppUser getUserByOnLine();
			
	/**
	 * 增加用户
	 */			
	boolean addUser(AppUser user);
	
	/**
	 * 增加用户课表
	 */	
	boolean addCourse(Course c);
	
	/**
	 * 增加用户身高数据
	 */
	boolean addHeight(UserHeight h);
	
	/**
	 * 增加用户体重数据
	 */
	boolean addWeight(UserWeight w);
	
	/**
	 * 登出
	 */
	boolean logoff(AppUser u);
	
}
