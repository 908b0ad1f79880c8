/*
 * Holds a device configuration as text fields. Every value, including numeric-looking ones such as
 * speed or upDistance, is kept as a String and never parsed here. Each setter stores its argument
 * unchanged. Each getter turns a null field into a default, so callers can display or concatenate
 * any value without a null check. The default is the empty string for every field except vibAlarm,
 * whose getter returns "0".
 */
package com.tortanix.responsebean;

public class DeviceConfigBean {
	public String speed;
	public String runTime;
	public String mcuVersion;
	public String mode;
	public String modeTime;
	public String rmAlarm;
	public String rmsetMode;
	public String rmsetTime;
	public String de;
	public String macType;
	public String re;
	public String dr;
	public String upType;
	public String upTime;
	public String upAccTime;
	public String upDistance;
	public String upAccDistance;
	public String simIMSI;
	public String simICCID;
	public String version;
	public String sosPhone1;
	public String sosPhone2;
	public String sosPhone3;
	public String vibAlarm;
	public String powerAlarm;
	public String sos;
	public String moviAlarm;
	public String speedAlarm;
	public String doorAlarm;
	public String blindAlarm;
	public String accAlarm;
	public String lowbat;
	public String phbPhone1;
	public String phbPhone2;
	public String phbPhone3;

	/**
	 * The null check covers only reads through the getter. After setSpeed(null) the field is null
	 * and getSpeed() returns "", while reading the public field directly still yields null.
	 */
	public String getSpeed() {
		if (speed==null) return "";
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	/**
	 * An empty string from this getter can mean the value was never set or was set to ""
	 * explicitly; getRunTime gives no way to tell the two apart.
	 */
	public String getRunTime() {
		if (runTime==null) return "";
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public String getMcuVersion() {
		if (mcuVersion==null) return "";
		return mcuVersion;
	}

	public void setMcuVersion(String mcuVersion) {
		this.mcuVersion = mcuVersion;
	}

	public String getMode() {
		if (mode==null) return "";
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getModeTime() {
		if (modeTime==null) return "";
		return modeTime;
	}

	public void setModeTime(String modeTime) {
		this.modeTime = modeTime;
	}

	public String getRmAlarm() {
		if (rmAlarm==null) return "";
		return rmAlarm;
	}

	public void setRmAlarm(String rmAlarm) {
		this.rmAlarm = rmAlarm;
	}

	public String getRmsetMode() {
		if (rmsetMode==null) return "";
		return rmsetMode;
	}

	public void setRmsetMode(String rmsetMode) {
		this.rmsetMode = rmsetMode;
	}

	public String getRmsetTime() {
		if (rmsetTime==null) return "";
		return rmsetTime;
	}

	public void setRmsetTime(String rmsetTime) {
		this.rmsetTime = rmsetTime;
	}

	/**
	 * The fields de, re and dr follow the same rule as the rest: the value is stored as given and
	 * read back as "" when null.
	 */
	public String getDe() {
		if (de==null) return "";
		return de;
	}

	public void setDe(String de) {
		this.de = de;
	}

	public String getMacType() {
		if (macType==null) return "";
		return macType;
	}

	public void setMacType(String macType) {
		this.macType = macType;
	}

	public String getRe() {
		if (re==null) return "";
		return re;
	}

	public void setRe(String re) {
		this.re = re;
	}

	public String getDr() {
		if (dr==null) return "";
		return dr;
	}

	public void setDr(String dr) {
		this.dr = dr;
	}

	public String getUpType() {
		if (upType==null) return "";
		return upType;
	}

	public void setUpType(String upType) {
		this.upType = upType;
	}

	public String getUpTime() {
		if (upTime==null) return "";
		return upTime;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	public String getUpAccTime() {
		if (upAccTime==null) return "";
		return upAccTime;
	}

	public void setUpAccTime(String upAccTime) {
		this.upAccTime = upAccTime;
	}

	public String getUpDistance() {
		if (upDistance==null) return "";
		return upDistance;
	}

	public void setUpDistance(String upDistance) {
		this.upDistance = upDistance;
	}

	public String getUpAccDistance() {
		if (upAccDistance==null) return "";
		return upAccDistance;
	}

	public void setUpAccDistance(String upAccDistance) {
		this.upAccDistance = upAccDistance;
	}

	/**
	 * SIM identifiers are kept as strings exactly as received, with no length or digit check.
	 */
	public String getSimIMSI() {
		if (simIMSI==null) return "";
		return simIMSI;
	}

	public void setSimIMSI(String simIMSI) {
		this.simIMSI = simIMSI;
	}

	public String getSimICCID() {
		if (simICCID==null) return "";
		return simICCID;
	}

	public void setSimICCID(String simICCID) {
		this.simICCID = simICCID;
	}

	public String getVersion() {
		if (version==null) return "";
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The three SOS numbers are independent fields. An unset one reads as "" rather than being
	 * skipped, so code that loops over them must test for empty values itself.
	 */
	public String getSosPhone1() {
		if (sosPhone1==null) return "";
		return sosPhone1;
	}

	public void setSosPhone1(String sosPhone1) {
		this.sosPhone1 = sosPhone1;
	}

	public String getSosPhone2() {
		if (sosPhone2==null) return "";
		return sosPhone2;
	}

	public void setSosPhone2(String sosPhone2) {
		this.sosPhone2 = sosPhone2;
	}

	public String getSosPhone3() {
		if (sosPhone3==null) return "";
		return sosPhone3;
	}

	public void setSosPhone3(String sosPhone3) {
		this.sosPhone3 = sosPhone3;
	}

	/**
	 * Unlike every other getter in this class, the null default here is "0" rather than "". A bean
	 * with nothing set reads "0" from getVibAlarm() but "" from getPowerAlarm(), so code that
	 * treats a missing value as empty must handle this field separately.
	 */
	public String getVibAlarm() {
		if (vibAlarm==null) return "0";
		return vibAlarm;
	}

	public void setVibAlarm(String vibAlarm) {
		this.vibAlarm = vibAlarm;
	}

	public String getPowerAlarm() {
		if (powerAlarm==null) return "";
		return powerAlarm;
	}

	public void setPowerAlarm(String powerAlarm) {
		this.powerAlarm = powerAlarm;
	}

	public String getSos() {
		if (sos==null) return "";
		return sos;
	}

	public void setSos(String sos) {
		this.sos = sos;
	}

	public String getMoviAlarm() {
		if (moviAlarm==null) return "";
		return moviAlarm;
	}

	public void setMoviAlarm(String moviAlarm) {
		this.moviAlarm = moviAlarm;
	}

	public String getSpeedAlarm() {
		if (speedAlarm==null) return "";
		return speedAlarm;
	}

	public void setSpeedAlarm(String speedAlarm) {
		this.speedAlarm = speedAlarm;
	}

	public String getDoorAlarm() {
		if (doorAlarm==null) return "";
		return doorAlarm;
	}

	public void setDoorAlarm(String doorAlarm) {
		this.doorAlarm = doorAlarm;
	}

	public String getBlindAlarm() {
		if (blindAlarm==null) return "";
		return blindAlarm;
	}

	public void setBlindAlarm(String blindAlarm) {
		this.blindAlarm = blindAlarm;
	}

	public String getAccAlarm() {
		if (accAlarm==null) return "";
		return accAlarm;
	}

	public void setAccAlarm(String accAlarm) {
		this.accAlarm = accAlarm;
	}

	public String getLowbat() {
		if (lowbat==null) return "";
		return lowbat;
	}

	public void setLowbat(String lowbat) {
		this.lowbat = lowbat;
	}

	/**
	 * The phbPhone fields mirror the sosPhone fields: three separate fields with the same
	 * empty-string default and no shared list.
	 */
	public String getPhbPhone1() {
		if (phbPhone1==null) return "";
		return phbPhone1;
	}

	public void setPhbPhone1(String phbPhone1) {
		this.phbPhone1 = phbPhone1;
	}

	public String getPhbPhone2() {
		if (phbPhone2==null) return "";
		return phbPhone2;
	}

	public void setPhbPhone2(String phbPhone2) {
		this.phbPhone2 = phbPhone2;
	}

	/**
	 * This is the last field of the phone group. Adding a fourth one means a new field plus a
	 * getter with the same null check, so the empty-string default stays consistent.
	 */
	public String getPhbPhone3() {
		if (phbPhone3==null) return "";
		return phbPhone3;
	}

	public void setPhbPhone3(String phbPhone3) {
		this.phbPhone3 = phbPhone3;
	}

	
}
