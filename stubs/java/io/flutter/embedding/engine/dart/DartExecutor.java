/* Stand-in for the Flutter embedding (io.flutter, not served): there is no Dart engine here; the executor that channels talk through (nothing answers on the Dart side). */
package io.flutter.embedding.engine.dart;

public class DartExecutor {
}
