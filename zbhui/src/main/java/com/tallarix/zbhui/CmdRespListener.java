package com.tallarix.zbhui;

/**
 * 监听服务器返回数据及异常情况
 *
 */
public interface CmdRespListener {
	
	/**
	 * 处理服务数据返回结果
	 * @param params
	 */
	void dealResp(Object params) ;
	
	/**
	 * 处理错误情况
	 */
	void dealError() ;

}
