package com.selsatia.schoolinhands.IRepostory;

import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.model.Course;
import com.selsatia.schoolinhands.model.UserHeight;
import com.selsatia.schoolinhands.model.UserWeight;

/**
 * User repository. Every operation reports its outcome as a boolean instead of throwing.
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
	 * 未登录时取默认用户，否则取登录用户
	 */
	AppUser getUserByOnLine();
			
	/**
	 * 增加用户
	 */			
	boolean addUser(AppUser m);
	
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
