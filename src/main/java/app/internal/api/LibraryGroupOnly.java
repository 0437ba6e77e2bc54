package app.internal.api;

import androidx.annotation.RestrictTo;

// Marker interface restricted to the library group.
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface LibraryGroupOnly {}
