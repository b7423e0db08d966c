/*
 * Serializable data holder for one activity record. It carries the activity's id and title, cover
 * and host name, play type, booking and viewing time windows, status, booking counts, payment way
 * and the viewer's money amount. Beyond getters and setters it has no logic. Most times are kept
 * as strings, while expireTime and remainTime are longs. maxAppointmentNumber starts at "0", the
 * two booking counts at 0 and viewMoney at BigDecimal.ZERO, so a new object reads zero rather than
 * null for these.
 */
package com.welnenix.component.common.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * <pre>
 * 常规活动
 * </pre>
 */
public class ActivityEntity implements Serializable{
	// 编号
	private String id;
	// 标题
	private String title;
	private String couponId;
	// 封面图片
	private String cover;
	// 主播名称
	private String nickname;
	// 播放类型
	private int playTypeId;
	// 开始预约时间
	private String appointmentStartTime;
	// 结束预约时间
	private String appointmentEndTime;
	// 开始观看时间
	private String viewStartTime;
	// 结束观看时间
	private String viewEndTime;
	// 开始时间
	private String period;

	//结束时间
	private String end;
	/**
	 * expireTime and remainTime are the only time values held as numbers. The string times are
	 * never parsed in this class.
	 */
	private long expireTime;
	private int activityPeriod;
	private String score;

	private int userId;

	private String finishTime;

	private String status;

	private int num;

	//观看剩余时间
	private long remainTime;

	//订阅活动id
	private String activityDetailsId;

	//活动名称
	private String activityName;

	//创建时间
	private String create_date;

	//支付方式
	private int paymentWay;
	//最大接单数
	private String maxAppointmentNumber = "0";

	//已预约人数
	private int activityDetailsCount = 0;

	//剩余人数
	private int appointmentNumber = 0;

	/**
	 * Total duration is kept as text, and this class enforces no unit or format for it.
	 */
	private String activityTotalTime;

	//用户观看金额
	private BigDecimal viewMoney = BigDecimal.ZERO;

	public int getUserId() {
		return userId;
	}

	/**
	 * Returns the stored BigDecimal, which is immutable, so a caller cannot change the amount
	 * through the returned reference.
	 */
	public BigDecimal getViewMoney() {
		return viewMoney;
	}

	/**
	 * There is no null check, so passing null replaces the zero default and later reads return
	 * null.
	 */
	public void setViewMoney(BigDecimal viewMoney) {
		this.viewMoney = viewMoney;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getCollectionTimes() {
		return collectionTimes;
	}

	public void setCollectionTimes(int collectionTimes) {
		this.collectionTimes = collectionTimes;
	}

	/**
	 * collectionTimes, viewRecord and isGrounding are declared among the accessors rather than
	 * with the other fields. They are ordinary ints that default to 0.
	 */
	private int collectionTimes;
	//描述
	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getPlayTypeId() {
		return playTypeId;
	}

	public void setPlayTypeId(int playTypeId) {
		this.playTypeId = playTypeId;
	}

	public String getAppointmentStartTime() {
		return appointmentStartTime;
	}

	public void setAppointmentStartTime(String appointmentStartTime) {
		this.appointmentStartTime = appointmentStartTime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	/**
	 * activityDetailsCount and appointmentNumber are set independently; no setter keeps them
	 * consistent with each other or with the maximum.
	 */
	public int getActivityDetailsCount() {
		return activityDetailsCount;
	}

	public void setActivityDetailsCount(int activityDetailsCount) {
		this.activityDetailsCount = activityDetailsCount;
	}

	/**
	 * The maximum is a String while the counts beside it are ints, so a caller must parse it, for
	 * example "0" to 0, before comparing it with activityDetailsCount.
	 */
	public String getMaxAppointmentNumber() {
		return maxAppointmentNumber;
	}

	public void setMaxAppointmentNumber(String maxAppointmentNumber) {
		this.maxAppointmentNumber = maxAppointmentNumber;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getActivityPeriod() {
		return activityPeriod;
	}

	public void setActivityPeriod(int activityPeriod) {
		this.activityPeriod = activityPeriod;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPaymentWay() {
		return paymentWay;
	}

	public void setPaymentWay(int paymentWay) {
		this.paymentWay = paymentWay;
	}

	public int getViewRecord() {
		return viewRecord;
	}

	public void setViewRecord(int viewRecord) {
		this.viewRecord = viewRecord;
	}

	private int viewRecord;

	public int getAppointmentNumber() {
		return appointmentNumber;
	}

	public void setAppointmentNumber(int appointmentNumber) {
		this.appointmentNumber = appointmentNumber;
	}
	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getViewEndTime() {
		return viewEndTime;
	}

	public void setViewEndTime(String viewEndTime) {
		this.viewEndTime = viewEndTime;
	}

	public String getViewStartTime() {
		return viewStartTime;
	}

	public void setViewStartTime(String viewStartTime) {
		this.viewStartTime = viewStartTime;
	}

	public long getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}
	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityDetailsId() {
		return activityDetailsId;
	}

	public void setActivityDetailsId(String activityDetailsId) {
		this.activityDetailsId = activityDetailsId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	/**
	 * Reads the same finishTime field as getFinishTime, so both methods always return the same
	 * value.
	 */
	public String getFinishtime() {
		return finishTime;
	}
	/**
	 * Assigns finishTime exactly as setFinishTime does, but under a name without the set prefix.
	 */
	public void finishTime(String finishTime){
		this.finishTime = finishTime;
	}

	public String getAppointmentEndTime() {
		return appointmentEndTime;
	}

	public void setAppointmentEndTime(String appointmentEndTime) {
		this.appointmentEndTime = appointmentEndTime;
	}

	/**
	 * Duplicate reader of finishTime, matching getFinishtime apart from the letter case of its
	 * name.
	 */
	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private int isGrounding;

	public int getIsGrounding() {
		return isGrounding;
	}

	public void setIsGrounding(int isGrounding) {
		this.isGrounding = isGrounding;
	}

	public String getActivityTotalTime() {
		return activityTotalTime;
	}

	public void setActivityTotalTime(String activityTotalTime) {
		this.activityTotalTime = activityTotalTime;
	}
}
