package cn.norvofen.caption;

/**
 * A screen's presenter: started when its screen resumes.
 */
public interface BasePresenter {
    void start();
}
