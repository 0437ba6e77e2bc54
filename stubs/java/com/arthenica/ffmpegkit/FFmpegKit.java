/* Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): hands the command on to the machine's ffmpeg (Debian's /usr/bin/ffmpeg) and reports its real return code and output. Commands run synchronously (execute) or on a worker thread (async). */
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;

public final class FFmpegKit {
    private static final List<FFmpegSession> RUNNING = new ArrayList<>();

    private FFmpegKit() {}

    /** Runs the command (split like a shell: spaces, single and double quotes) and waits. */
    public static FFmpegSession execute(String command) {
        return executeWithArguments(parseArguments(command));
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        FFmpegSession session = new FFmpegSession(arguments);
        synchronized (RUNNING) {
            RUNNING.add(session);
        }
        try {
            session.run();
        } finally {
            synchronized (RUNNING) {
                RUNNING.remove(session);
            }
        }
        return session;
    }

    /** Runs on a worker thread; the callback is told on that thread when ffmpeg has ended. */
    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback callback) {
        FFmpegSession session = new FFmpegSession(arguments);
        synchronized (RUNNING) {
            RUNNING.add(session);
        }
        new Thread(() -> {
            try {
                session.run();
            } finally {
                synchronized (RUNNING) {
                    RUNNING.remove(session);
                }
            }
            if (callback != null) {
                callback.apply(session);
            }
        }, "FFmpegKit").start();
        return session;
    }

    /** Stops every running session; each then ends with the cancel code. */
    public static void cancel() {
        synchronized (RUNNING) {
            for (FFmpegSession s : RUNNING) {
                s.cancel();
            }
        }
    }

    public static String[] parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean inToken = false;
        for (int i = 0; i < command.length(); i++) {
            char ch = command.charAt(i);
            if (quote != 0) {
                if (ch == quote) {
                    quote = 0;
                } else {
                    current.append(ch);
                }
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
                inToken = true;
            } else if (Character.isWhitespace(ch)) {
                if (inToken) {
                    args.add(current.toString());
                    current.setLength(0);
                    inToken = false;
                }
            } else {
                current.append(ch);
                inToken = true;
            }
        }
        if (inToken) {
            args.add(current.toString());
        }
        return args.toArray(new String[0]);
    }
}
