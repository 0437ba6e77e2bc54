package app.log.api;

import annotation.Nullable2;

public interface IdProvider {

    /**
     * May return null, so callers must check before use.
     */
    @Nullable2 String getId();
}
