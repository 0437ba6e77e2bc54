package mapper

/** A step applied to one entry of the undo history (app.undo.UndoHistory): takes the entry, answers R. */
typealias SnapshotMapper<T, R> = (T) -> R
