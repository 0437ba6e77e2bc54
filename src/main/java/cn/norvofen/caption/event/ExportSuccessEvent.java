package cn.norvofen.caption.event;

/**
 * 导出成功
 */
public class ExportSuccessEvent {

}
