/*
 * Immutable holder for one file id, fixed at construction and read back.
 */
package cn.norvofen.caption.event;

public class DeleteFileEvent {
	private long mFileId;

	public DeleteFileEvent(long id) {
		mFileId = id;
	}

	public long getFileId() {
		return mFileId;
	}
}
