package cn.norvofen.caption.event;

/**
 * vip购买成功
 */
public class VipSuccessEvent {

}
