/*
 * Shared progress record for a zip operation. The worker sets the operation and totalWork, calls
 * addWorkCompleted as work is done, and ends with finish or fail. Another thread reads percent,
 * result and cancelled through the getters. addWorkCompleted also acts as the pause point,
 * blocking the worker while paused is set.
 */
package zip.progress;

import net.lingala.zip4j.exception.ZipException;

public class ZipProgressMonitor {

  public static final int STATE_READY = 0;
  public static final int STATE_BUSY = 1;

  public static final int RESULT_SUCCESS = 0;
  public static final int RESULT_WORKING = 1;
  public static final int RESULT_ERROR = 2;
  public static final int RESULT_CANCELLED = 3;

  public static final int OPERATION_NONE = -1;
  public static final int OPERATION_ADD = 0;
  public static final int OPERATION_REMOVE = 1;
  public static final int OPERATION_EXTRACT = 2;
  public static final int OPERATION_MERGE = 3;
  public static final int OPERATION_CALC_CRC = 4;
  public int fileIndex;
  public int operation;
  public int percentDone;
  public int result;
  /**
   * volatile, so setPaused(false) from another thread is seen by the polling loop in
   * addWorkCompleted.
   */
  public volatile boolean paused;
  public boolean cancelled;
  public Throwable exception;
  public String fileName;
  public long totalWork;
  public long workCompleted;

  /**
   * result is never set here and stays 0, which equals RESULT_SUCCESS.
   */
  public ZipProgressMonitor() {
    reset();
    percentDone = 0;
  }

  public void cancel() {
    cancelled = true;
  }

  /**
   * reset clears progress first, then result and exception record the failure; the exception
   * survives until clearException.
   */
  public void fail(Throwable param) throws ZipException {
    reset();
    result = RESULT_ERROR;
    exception = param;
  }

  public void finish() throws ZipException {
    reset();
    result = RESULT_SUCCESS;
  }

  public void clearException() {
    reset();
    exception = null;
    result = RESULT_SUCCESS;
  }

  public int getOperation() {
    return operation;
  }

  public Throwable getException() {
    return exception;
  }

  public String getFileName() {
    return fileName;
  }

  public int getPercentDone() {
    return percentDone;
  }

  public int getResult() {
    return result;
  }

  public int getFileIndex() {
    return fileIndex;
  }

  public long getTotalWork() {
    return totalWork;
  }

  public long getWorkCompleted() {
    return workCompleted;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public boolean isPaused() {
    return paused;
  }

  /**
   * Clears per-operation progress only; result, exception, paused and cancelled keep their values.
   */
  public void reset() {
    operation = OPERATION_NONE;
    fileIndex = 0;
    fileName = null;
    totalWork = 0;
    workCompleted = 0;
    percentDone = 0;
  }

  public void setOperation(int operation) {
    this.operation = operation;
  }

  public void setException(Throwable exception) {
    this.exception = exception;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void setPercentDone(int percentDone) {
    this.percentDone = percentDone;
  }

  public void setResult(int result) {
    this.result = result;
  }

  public void setFileIndex(int fileIndex) {
    this.fileIndex = fileIndex;
  }

  public void setTotalWork(long totalWork) {
    this.totalWork = totalWork;
  }

  public void addWorkCompleted(long workCompleted) {
    this.workCompleted += workCompleted;

    // Example: with totalWork 200, adding 50 then 30 gives workCompleted 80 and percentDone 40.
    // Overshoot is capped at 100, and with totalWork 0 percentDone is left unchanged.
    if (totalWork > 0) {
      percentDone = (int) ((this.workCompleted * 100) / totalWork);
      if (percentDone > 100) {
        percentDone = 100;
      }
    }
    if (paused) {
      // Polls every 150 ms until paused is cleared; an interrupt is swallowed and the wait goes
      // on.
      while (true) {
        try {
          Thread.sleep(150);
        } catch (InterruptedException e) {

        }
        if (!paused) {
          break;
        }
      }
    }
  }
}
