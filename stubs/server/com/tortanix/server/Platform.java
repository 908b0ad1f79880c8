package com.tortanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Part of the tracker platform stand-in (see PlatformServer): the platform's state and its answer
 * to each m sent to api.do. Device data comes from the seed; what the user makes is kept here.
 * Callers hold the lock of the PlatformServer.
 */
class Platform {

	// 错误码 (staCode); 221018 = 无数据, the only value the app treats specially
	static final int NO_DATA = 221018;
	static final int BAD_REQUEST = 210001;
	static final int NO_ACCOUNT = 210002;
	static final int BAD_PASSWORD = 210003;
	static final int NO_SESSION = 210004;
	static final int ACCOUNT_EXISTS = 210005;
	static final int NO_IMEI = 210006;
	static final int NOT_BOUND = 210007;
	static final int ALREADY_BOUND = 210008;
	static final int NO_DEVICE = 210009;
	static final int FENCE_LIMIT = 210010;
	static final int NO_FENCE = 210011;
	static final int BAD_CODE = 210012;
	static final int OFFLINE = 210013;

	static final String AUDIO_BASE = "http://gps.example/audio/";
	static final Charset UTF8 = Charset.forName("UTF-8");

	// 种子数据与内存状态
	private final JsonObject seed;
	private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	private final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, Account> sessions = new HashMap<String, Account>();
	private final List<Binding> bindings = new ArrayList<Binding>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private int nextUserId = 1001;
	private int nextBindingId = 1;
	private int nextFenceId = 1;
	/** The instructions string of the last sendInstructions. */
	String lastInstruction;

	static class Account {
		int userId;
		String email;
		String mobilePhone;
		String pwd; // md5(raw), as the app sends it
		String nickName;
		int iconId;
		String creatTime;
		String lasLogiTime;
		String registrationId;
		JsonObject srvCard; // 服务卡字段, sent with login
	}

	static class Binding {
		String id;
		int userId;
		String macId;
	}

	static class Device {
		String macId;
		String macType;
		boolean online;
		String macName;
		String sim;
		JsonObject position;
		JsonArray track;
		JsonArray alarms;
		JsonArray records;
		JsonObject factoryConfig;
		JsonObject config;
		List<JsonObject> fences = new ArrayList<JsonObject>();
	}

	Platform(JsonObject seed) {
		this.seed = seed;
		load(seed);
	}

	private void load(JsonObject seed) {
		for (JsonElement e : arr(seed, "devices")) {
			JsonObject o = e.getAsJsonObject();
			Device d = new Device();
			d.macId = str(o, "macId");
			d.macType = str(o, "macType");
			d.online = o.has("online") && o.get("online").getAsBoolean();
			d.macName = str(o, "macName");
			d.sim = str(o, "sim");
			d.position = o.has("position") ? o.getAsJsonObject("position") : null;
			d.track = arr(o, "track");
			d.alarms = arr(o, "alarms");
			d.records = arr(o, "records");
			d.factoryConfig = o.has("config") ? o.getAsJsonObject("config") : new JsonObject();
			d.factoryConfig.addProperty("macType", d.macType);
			d.config = d.factoryConfig.deepCopy();
			devices.put(d.macId, d);
		}
		for (JsonElement e : arr(seed, "accounts")) {
			JsonObject o = e.getAsJsonObject();
			Account a = newAccount(str(o, "email"), str(o, "mobilePhone"), str(o, "pwd"), str(o, "nickName"),
					o.has("iconId") ? o.get("iconId").getAsInt() : 1);
			a.srvCard = o.has("srvCard") ? o.getAsJsonObject("srvCard") : null;
			for (JsonElement m : arr(o, "macIds")) {
				bind(a, m.getAsString());
			}
		}
	}

	/** The publish/getAppUpgrade answer: the app version of the seed. */
	JsonObject upgrade() {
		JsonObject data = new JsonObject();
		data.addProperty("app_version", str(seed, "appVersion"));
		data.addProperty("download_link", str(seed, "downloadLink"));
		data.addProperty("force_upgrade", seed.has("forceUpgrade") ? seed.get("forceUpgrade").getAsInt() : 0);
		JsonObject r = ok();
		r.add("data", data);
		return r;
	}

	void offerUpgrade(String appVersion, int forceUpgrade, String downloadLink) {
		seed.addProperty("appVersion", appVersion);
		seed.addProperty("forceUpgrade", forceUpgrade);
		seed.addProperty("downloadLink", downloadLink);
	}

	/** Length in seconds of the voice record whose audio file has this name, or -1 for none. */
	int audioSeconds(String file) {
		for (Device d : devices.values()) {
			for (JsonElement r : d.records) {
				if (file.equals(str(r.getAsJsonObject(), "file"))) {
					return Math.max(1, Math.min(30, toInt(str(r.getAsJsonObject(), "timeLong"), 1)));
				}
			}
		}
		return -1;
	}

	JsonObject api(String m, JsonObject arg) {
		if (m == null) {
			return fail(BAD_REQUEST, "Missing m");
		}
		// 无需登录的请求
		switch (m) {
			case "login":
				return login(arg);
			case "askPhoneVeriCode":
				return askPhoneVeriCode(arg);
			case "userRegisterZzx04a":
				return register(arg);
			case "resetPwd":
				return resetPwd(arg);
			case "removeRegistrationId": {
				// 必须成功, or the user cannot log out
				Account a = sessions.get(str(arg, "appCookie"));
				if (a != null) {
					a.registrationId = null;
				}
				return ok();
			}
		}
		Account a = sessions.get(str(arg, "appCookie"));
		if (a == null) {
			return fail(NO_SESSION, "Session expired, please log in again");
		}
		if (arg.has("appSecret") && !str(arg, "appSecret").equals(sign(arg, a.pwd))) {
			return fail(BAD_PASSWORD, "Wrong password");
		}
		switch (m) {
			case "upAccount":
				if (arg.has("nickName")) {
					a.nickName = str(arg, "nickName");
				}
				if (arg.has("iconId")) {
					a.iconId = toInt(str(arg, "iconId"), a.iconId);
				}
				return ok();
			case "upPwd":
				if (str(arg, "newPwd").isEmpty()
						|| (arg.has("confirmPwd") && !str(arg, "confirmPwd").equals(str(arg, "newPwd")))) {
					return fail(BAD_REQUEST, "The passwords do not match");
				}
				a.pwd = str(arg, "newPwd");
				return ok();
			case "setRegistrationId":
				a.registrationId = str(arg, "registrationId");
				return ok();
			case "userRelevanceMac":
				return bindReply(a, str(arg, "macId"));
			case "getRelevanceMacInfo":
				return getRelevanceMacInfo(a);
			case "getCarLocation":
				return getCarLocation(a);
		}
		// 以下都针对一台已绑定的设备
		if (!DEVICE_METHODS.contains(m)) {
			return fail(BAD_REQUEST, "Unknown method " + m);
		}
		String macId = str(arg, "macId");
		if ("sendInstructions".equals(m) && macId.isEmpty()) {
			String[] p = str(arg, "instructions").split(" ");
			if (p.length > 1) {
				macId = p[1];
			}
		}
		Device d = devices.get(macId);
		if (d == null || bindingOf(a, macId) == null) {
			return fail(NOT_BOUND, "This device is not bound to your account");
		}
		switch (m) {
			case "deleteRelevanceMac":
				bindings.remove(bindingOf(a, macId));
				return ok();
			case "setMacInfo":
				d.macName = str(arg, "macName");
				return ok();
			case "setDeviceSim":
				d.sim = str(arg, "sim");
				return ok();
			case "getDeviceConfig": {
				JsonObject r = ok();
				r.add("data", d.config.deepCopy());
				return r;
			}
			case "sendInstructions":
				return sendInstructions(d, str(arg, "instructions"));
			case "getTrackInfo": {
				JsonArray list = inSpan(d.track, "gpstime", arg, false);
				if (list.size() == 0) {
					return fail(NO_DATA, "No track in this time span");
				}
				JsonObject r = ok();
				r.add("trackList", list);
				return r;
			}
			case "getAllAlarmInfo": {
				JsonArray list = inSpan(d.alarms, "alarmDate", arg, true);
				for (JsonElement e : list) {
					e.getAsJsonObject().addProperty("macId", d.macId);
				}
				JsonObject r = ok();
				r.add("alarmInfoList", list);
				return r;
			}
			case "getVoiceRecord": {
				JsonArray list = inSpan(d.records, "inTime", arg, true);
				for (JsonElement e : list) {
					JsonObject o = e.getAsJsonObject();
					o.addProperty("macId", d.macId);
					o.addProperty("basePath", AUDIO_BASE + str(o, "file"));
					o.remove("file");
				}
				JsonObject r = ok();
				r.add("recordList", list);
				return r;
			}
			case "getEnclosure": {
				JsonArray list = new JsonArray();
				for (JsonObject f : d.fences) {
					list.add(f.deepCopy());
				}
				JsonObject r = ok();
				r.add("electronicFenceInfo", list);
				return r;
			}
			case "setEnclosure":
				return setEnclosure(d, arg);
			case "deleteEnclosureInfo":
				for (JsonObject f : d.fences) {
					if (str(f, "id").equals(str(arg, "id"))) {
						d.fences.remove(f);
						return status(1, "");
					}
				}
				return fail(NO_FENCE, "No such fence");
		}
		return fail(BAD_REQUEST, "Unknown method " + m);
	}

	private static final List<String> DEVICE_METHODS = Arrays.asList("deleteRelevanceMac", "setMacInfo",
			"setDeviceSim", "getDeviceConfig", "sendInstructions", "getTrackInfo", "getAllAlarmInfo", "getVoiceRecord",
			"getEnclosure", "setEnclosure", "deleteEnclosureInfo");

	private JsonObject login(JsonObject arg) {
		String name = str(arg, "loginName");
		Account a = account(name);
		if (name.isEmpty() || a == null) {
			return fail(NO_ACCOUNT, "No such account");
		}
		if (!str(arg, "appSecret").equals(sign(arg, a.pwd))) {
			return fail(BAD_PASSWORD, "Wrong password");
		}
		String cookie = UUID.randomUUID().toString().replace("-", "");
		sessions.put(cookie, a);
		// Login_Bean 从整个回复解析, so its fields sit at the top level
		JsonObject r = ok();
		r.addProperty("userId", a.userId);
		r.addProperty("appCookie", cookie);
		r.addProperty("nickName", a.nickName);
		r.addProperty("iconId", a.iconId);
		r.addProperty("email", a.email);
		r.addProperty("mobilePhone", a.mobilePhone);
		r.addProperty("creatTime", a.creatTime);
		r.addProperty("lasLogiTime", a.lasLogiTime);
		r.addProperty("currentTime", now());
		r.addProperty("userStatus", 1);
		if (a.srvCard != null) {
			for (Map.Entry<String, JsonElement> e : a.srvCard.entrySet()) {
				r.add(e.getKey(), e.getValue());
			}
		}
		for (Binding b : bindings) {
			if (b.userId == a.userId) {
				r.addProperty("macId", b.macId);
				r.addProperty("macType", devices.get(b.macId).macType);
				r.addProperty("lastMacType", devices.get(b.macId).macType);
				break;
			}
		}
		a.lasLogiTime = now();
		return r;
	}

	private JsonObject askPhoneVeriCode(JsonObject arg) {
		String phone = str(arg, "mobilePhone");
		boolean exists = account(phone) != null;
		if (phone.isEmpty()) {
			return fail(BAD_REQUEST, "Missing phone number");
		}
		if ("1".equals(str(arg, "smsType")) ? !exists : exists) {
			return exists ? fail(ACCOUNT_EXISTS, "This phone number is already registered")
					: fail(NO_ACCOUNT, "No such account");
		}
		// 短信验证码 comes from the seed (the platform would send it by SMS)
		smsCodes.put(phone, str(seed, "smsCode"));
		return ok();
	}

	private JsonObject register(JsonObject arg) {
		boolean byEmail = "10".equals(str(arg, "userRegisterType"));
		String name = byEmail ? str(arg, "email") : str(arg, "mobilePhone");
		if (name.isEmpty() || str(arg, "pwd").isEmpty()) {
			return fail(BAD_REQUEST, "Missing account or password");
		}
		if (account(name) != null) {
			return fail(ACCOUNT_EXISTS, "This account is already registered");
		}
		if (!byEmail && !str(arg, "phoneVeriCode").equals(smsCodes.get(name))) {
			return fail(BAD_CODE, "Wrong verification code");
		}
		String macId = str(arg, "macId");
		if (!macId.isEmpty() && !devices.containsKey(macId)) {
			return fail(NO_IMEI, "Unknown device number");
		}
		String nick = str(arg, "nickName");
		Account a = newAccount(byEmail ? name : "", byEmail ? "" : name, str(arg, "pwd"),
				nick.isEmpty() ? name : nick, toInt(str(arg, "iconId"), 1));
		if (!macId.isEmpty()) {
			bind(a, macId);
		}
		return ok();
	}

	private JsonObject resetPwd(JsonObject arg) {
		if ("10".equals(str(arg, "userResetPwdType"))) {
			// The platform mails a reset link; the password stays until the user follows it
			return account(str(arg, "email")) == null ? fail(NO_ACCOUNT, "No such account") : ok();
		}
		String phone = str(arg, "mobilePhone");
		Account a = account(phone);
		if (a == null) {
			return fail(NO_ACCOUNT, "No such account");
		}
		if (!str(arg, "phoneVeriCode").equals(smsCodes.get(phone))) {
			return fail(BAD_CODE, "Wrong verification code");
		}
		String pwd = str(arg, "pwd");
		// ForgotActivity sends the raw password here, the other screens its md5: keep the md5
		a.pwd = pwd.matches("[0-9a-f]{32}") ? pwd : md5(pwd);
		return ok();
	}

	private JsonObject bindReply(Account a, String macId) {
		if (!devices.containsKey(macId)) {
			return fail(NO_IMEI, "Unknown device number");
		}
		if (bindingOf(a, macId) != null) {
			return fail(ALREADY_BOUND, "This device is already bound");
		}
		bind(a, macId);
		return ok();
	}

	private JsonObject getRelevanceMacInfo(Account a) {
		JsonArray list = new JsonArray();
		for (Binding b : bindings) {
			if (b.userId == a.userId) {
				Device d = devices.get(b.macId);
				JsonObject o = new JsonObject();
				o.addProperty("id", b.id);
				o.addProperty("macId", d.macId);
				o.addProperty("userId", String.valueOf(a.userId));
				o.addProperty("macType", d.macType);
				o.addProperty("sim", d.sim);
				o.addProperty("macName", d.macName);
				o.addProperty("s1", "");
				o.addProperty("s2", "");
				o.addProperty("s3", "");
				o.addProperty("s4", "");
				list.add(o);
			}
		}
		if (list.size() == 0) {
			return noDevice();
		}
		JsonObject r = ok();
		r.add("userRelevanceInfo", list);
		return r;
	}

	private JsonObject getCarLocation(Account a) {
		JsonArray list = new JsonArray();
		for (Binding b : bindings) {
			Device d = devices.get(b.macId);
			if (b.userId == a.userId && d.position != null) {
				JsonObject o = d.position.deepCopy();
				o.addProperty("macId", d.macId);
				o.addProperty("status", d.online ? 1 : 0);
				list.add(o);
			}
		}
		if (list.size() == 0) {
			return noDevice();
		}
		JsonObject r = ok();
		r.add("userLastPointAll", list);
		return r;
	}

	/** "CMDT <macId> CMD,args": answered at once; settings are kept in the device's config. */
	private JsonObject sendInstructions(Device d, String text) {
		lastInstruction = text;
		if (!d.online) {
			JsonObject r = fail(OFFLINE, "The device is offline");
			r.addProperty("status", 4);
			return r;
		}
		String[] words = text.split(" ", 3);
		String[] p = (words.length == 3 ? words[2] : "").split(",", -1);
		String cmd = p[0];
		JsonObject c = d.config;
		String data = "";
		switch (cmd) {
			case "CONFIG":
				data = c.toString();
				break;
			case "FACTORY":
				d.config = d.factoryConfig.deepCopy();
				break;
			case "RELAY":
				c.addProperty("re", at(p, 1));
				JsonObject relay = new JsonObject();
				relay.addProperty("relay", toInt(at(p, 1), 0));
				data = relay.toString();
				break;
			case "DEFENCE":
				c.addProperty("de", at(p, 1));
				break;
			case "CAN2":
				c.addProperty("dr", at(p, 2));
				break;
			case "UPLOAD":
				c.addProperty("1".equals(at(p, 1)) ? "upDistance" : "upTime", at(p, 2));
				break;
			case "SOS":
			case "PHB": {
				String key = "SOS".equals(cmd) ? "sosPhone" : "phbPhone";
				for (int i = 1; i <= 3; i++) {
					c.addProperty(key + i, at(p, i));
				}
				break;
			}
			case "SPEEDAL":
				if (p.length > 2) {
					c.addProperty("speed", at(p, 1));
					c.addProperty("runTime", at(p, 2));
				} else {
					c.addProperty("speedAlarm", at(p, 1));
				}
				break;
			case "MODE":
				c.addProperty("mode", at(p, 1));
				c.addProperty("modeTime", at(p, 2));
				break;
			case "RMSET":
				c.addProperty("rmsetMode", at(p, 1));
				c.addProperty("rmsetTime", at(p, 2));
				break;
			case "RMAL":
				c.addProperty("rmAlarm", at(p, 1));
				break;
			case "DOORAL":
				c.addProperty("doorAlarm", at(p, 1));
				break;
			case "ACCAL":
				c.addProperty("accAlarm", at(p, 1));
				break;
			case "BLINDAL":
				c.addProperty("blindAlarm", at(p, 1));
				break;
			case "LOWBAT":
				c.addProperty("lowbat", at(p, 1));
				break;
			case "MOVIAL":
				c.addProperty("moviAlarm", at(p, 1));
				break;
			case "POWERAL":
				c.addProperty("powerAlarm", at(p, 1));
				break;
			case "SOSAL":
				c.addProperty("sos", at(p, 1));
				break;
			case "VIBALM":
				c.addProperty("vibAlarm", at(p, 1));
				break;
			default:
				// CR, POWEROFF, RESET, CANCEL, MONITOR, RECODE: the device just acknowledges
				break;
		}
		return status(1, data);
	}

	private JsonObject setEnclosure(Device d, JsonObject arg) {
		JsonObject f = null;
		String id = str(arg, "id");
		if (!id.isEmpty()) {
			for (JsonObject o : d.fences) {
				if (str(o, "id").equals(id)) {
					f = o;
				}
			}
			if (f == null) {
				return fail(NO_FENCE, "No such fence");
			}
		} else {
			if (d.fences.size() >= 5) {
				return fail(FENCE_LIMIT, "At most 5 fences");
			}
			// num: the lowest of 1..5 not yet used
			int num = 1;
			for (boolean used = true; used; ) {
				used = false;
				for (JsonObject o : d.fences) {
					if (str(o, "num").equals(String.valueOf(num))) {
						used = true;
						num++;
					}
				}
			}
			f = new JsonObject();
			f.addProperty("id", String.valueOf(nextFenceId++));
			f.addProperty("macId", d.macId);
			f.addProperty("num", String.valueOf(num));
			f.addProperty("s1", "");
			f.addProperty("activate", "1");
			f.addProperty("createTime", now());
			d.fences.add(f);
		}
		for (String k : new String[]{"x", "y", "radius", "activate", "s1"}) {
			if (arg.has(k)) {
				f.addProperty(k, str(arg, k));
			}
		}
		return status(1, str(f, "id"));
	}

	// ---------------------------------------------------------------- state helpers

	private Account newAccount(String email, String phone, String pwd, String nick, int iconId) {
		Account a = new Account();
		a.userId = nextUserId++;
		a.email = email;
		a.mobilePhone = phone;
		a.pwd = pwd;
		a.nickName = nick;
		a.iconId = iconId;
		a.creatTime = now();
		accounts.add(a);
		return a;
	}

	/** By email or phone, as typed at login. */
	private Account account(String name) {
		for (Account a : accounts) {
			if (!name.isEmpty() && (name.equalsIgnoreCase(a.email) || name.equals(a.mobilePhone))) {
				return a;
			}
		}
		return null;
	}

	private void bind(Account a, String macId) {
		Binding b = new Binding();
		b.id = String.valueOf(nextBindingId++);
		b.userId = a.userId;
		b.macId = macId;
		bindings.add(b);
	}

	private Binding bindingOf(Account a, String macId) {
		for (Binding b : bindings) {
			if (b.userId == a.userId && b.macId.equals(macId)) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Copies of the items whose time field lies in startTime..endTime (UTC, "yyyy-MM-dd HH:mm:ss";
	 * "… 24:00:00" is the next midnight), in seed order or newest first.
	 */
	private static JsonArray inSpan(JsonArray items, String field, JsonObject arg, boolean newestFirst) {
		Date from = parse(str(arg, "startTime"));
		Date to = parse(str(arg, "endTime"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : items) {
			JsonObject o = e.getAsJsonObject();
			Date t = parse(str(o, field));
			if (t != null && (from == null || !t.before(from)) && (to == null || !t.after(to))) {
				list.add(o.deepCopy());
			}
		}
		final String f = field;
		Comparator<JsonObject> byTime = new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return parse(str(a, f)).compareTo(parse(str(b, f)));
			}
		};
		Collections.sort(list, newestFirst ? Collections.reverseOrder(byTime) : byTime);
		JsonArray out = new JsonArray();
		for (JsonObject o : list) {
			out.add(o);
		}
		return out;
	}

	// ---------------------------------------------------------------- envelope

	private static JsonObject ok() {
		JsonObject r = new JsonObject();
		r.addProperty("retCode", 1);
		return r;
	}

	private static JsonObject fail(int staCode, String retDesc) {
		JsonObject r = new JsonObject();
		r.addProperty("retCode", 0);
		r.addProperty("staCode", staCode);
		r.addProperty("retDesc", retDesc);
		return r;
	}

	/** For sendInstructions, setEnclosure, deleteEnclosureInfo: only status 1 counts as done. */
	private static JsonObject status(int status, String data) {
		JsonObject r = ok();
		r.addProperty("status", status);
		r.addProperty("data", data);
		return r;
	}

	/** No bound device: the app then shows "please bind". */
	private static JsonObject noDevice() {
		JsonObject r = ok();
		r.addProperty("bindFlag", 0);
		r.addProperty("staCode", NO_DEVICE);
		r.addProperty("retDesc", "No device bound");
		return r;
	}

	/**
	 * appSecret as UrlTool.getAppSecret computes it: md5(the arg values in key order, skipping
	 * appSecret, nulls, "null", arrays and "$change", + the stored md5 of the password).
	 */
	static String sign(JsonObject arg, String pwdHash) {
		TreeMap<String, JsonElement> sorted = new TreeMap<String, JsonElement>();
		for (Map.Entry<String, JsonElement> e : arg.entrySet()) {
			sorted.put(e.getKey(), e.getValue());
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, JsonElement> e : sorted.entrySet()) {
			JsonElement v = e.getValue();
			if (e.getKey().equals("appSecret") || e.getKey().equals("$change") || v == null || v.isJsonNull()
					|| v.isJsonArray()) {
				continue;
			}
			String s = v.isJsonPrimitive() ? v.getAsString() : v.toString();
			if (!s.equals("null")) {
				sb.append(s);
			}
		}
		return md5(sb.toString() + (pwdHash == null ? "" : pwdHash));
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---------------------------------------------------------------- small helpers

	private static Date parse(String time) {
		if (time == null || time.isEmpty()) {
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		f.setLenient(true);
		try {
			return f.parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static JsonArray arr(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	private static String at(String[] p, int i) {
		return i < p.length ? p[i] : "";
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
