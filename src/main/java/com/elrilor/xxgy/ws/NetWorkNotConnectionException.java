/*
 * A checked exception with no fields or constructors of its own beyond a fixed serialVersionUID.
 */
package com.elrilor.xxgy.ws;

/**
 * 当网络不通或者连接不上服务器时，通过这个统一的异常类进行反馈
 *
 */
public class NetWorkNotConnectionException extends Exception {

	private static final long serialVersionUID = 5735437060945614696L;

}
