package ai.ixtero.caption.comm.model.response;

/**
 * Data of a server answer (Gson-mapped).
 */
public class UserTemplateBean {
}
