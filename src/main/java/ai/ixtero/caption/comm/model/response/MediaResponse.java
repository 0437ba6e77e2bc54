package ai.ixtero.caption.comm.model.response;

/**
 * A downloadable audio item of the editor: a music track (MivoViaMusicResponse.Music) or a sound
 * effect (SoundResponse.SoundBean).
 */
public interface MediaResponse {
}
