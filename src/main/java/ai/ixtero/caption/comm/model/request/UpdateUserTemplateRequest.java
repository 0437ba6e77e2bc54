package ai.ixtero.caption.comm.model.request;

/**
 * Body of a user-template request, sent as JSON (Gson).
 */
public class UpdateUserTemplateRequest {
}
