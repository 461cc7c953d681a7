package br.com.garbelor.transactionmanager.beans;

import java.io.Serializable;
import java.security.InvalidParameterException;

public class UserInformationsBean implements Serializable{
	private String userParam1="";
	private String userParam2="";
	private String userParam3="";
	private String userParam4="";

	public UserInformationsBean() {
	}

	/**
	 * Recebe 
	 * @param aValue
	 * Formato: userParam1|userParam2|userParam3|userParam4
	 * Sendo cada parametro delimitado por |
	 */
	public UserInformationsBean(String aValue) {
		String str[] = aValue.split("\\|");
		if(str.length>0){
			if(str.length>0){
				setUserParam1(str[0]);
			}
			if(str.length>1){
				setUserParam2(str[1]);
			} 
			if(str.length>2){
				setUserParam3(str[2]);
			}
			if(str.length>3){
				setUserParam4(str[3]);
			}
		}else{
			throw new InvalidParameterException();
		}
	}
	
	public UserInformationsBean(String userParam1, String userParam2) {
		this.userParam1 = userParam1;
		this.userParam2 = userParam2;
	}

	public UserInformationsBean(String userParam1, String userParam2,
			String userParam3) {
		this.userParam1 = userParam1;
		this.userParam2 = userParam2;
		this.userParam3 = userParam3;
	}

	public UserInformationsBean(String userParam1, String userParam2,
			String userParam3, String userParam4) {
		this.userParam1 = userParam1;
		this.userParam2 = userParam2;
		this.userParam3 = userParam3;
		this.userParam4 = userParam4;
	}

	/**
	 * Recebe o valor do parametro 1
	 */
	public String getUserParam1() {
		return userParam1;
	}

	/**
	 * Recebe o valor do parametro 2
	 */
	public String getUserParam2() {
		return userParam2;
	}

	/**
	 * Recebe o valor do parametro 3
	 */
	public String getUserParam3() {
		return userParam3;
	}

	/**
	 * Recebe o valor do parametro 4
	 */
	public String getUserParam4() {
		return userParam4;
	}

	/**
	 * Envia o valor do parametro 1
	 */
	public void setUserParam1(String aValue) {
		userParam1=aValue;
	}

	/**
	 * Envia o valor do parametro 2
	 */
	public void setUserParam2(String aValue) {
		userParam2=aValue;
	}

	/**
	 * Envia o valor do parametro 3
	 */
	public void setUserParam3(String aValue) {
		userParam3=aValue;
	}	

	/**
	 * Envia o valor do parametro 4
	 */
	public void setUserParam4(String aValue) {
		userParam4=aValue;
	}
}
