/*
 * Builds two process-wide Gson instances lazily under the class lock: one with three value
 * adapters and a content factory, one plain. The factory's adapter reads a whole object as a tree,
 * takes out its content, lets the next adapter in Gson's chain bind the rest, and then parses the
 * content on its own with the same configured Gson, so values inside it go through the same
 * adapters. Writing is left entirely to the delegate.
 */
package im.crisp.client.internal.util;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.message.Message;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * The Gson configurations of the chat client. Dates travel as epoch milliseconds, an origin and a
 * text content as bare strings, and a "content" field is read as the class its sibling "type" names.
 */
public final class GsonProvider {

    private static Gson gson;
    private static Gson legacyGson;

    private GsonProvider() {
    }

    @NonNull
    public static synchronized Gson getGson() {
        if (gson == null) {
            // Checked and assigned inside the synchronized getter, so concurrent first calls build
            // one instance; nullSafe wraps each value adapter so JSON null reads and writes as
            // null without reaching read or write.
            gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateAdapter().nullSafe())
                    .registerTypeAdapter(Message.MessageOrigin.class, new OriginAdapter().nullSafe())
                    .registerTypeAdapter(TextContent.class, new TextAdapter().nullSafe())
                    .registerTypeAdapterFactory(new ContentFactory())
                    .create();
        }
        return gson;
    }

    /**
     * Gson without the client's adapters (reflective field names, default date format).
     */
    @NonNull
    public static synchronized Gson getLegacyGson() {
        if (legacyGson == null) {
            legacyGson = new Gson();
        }
        return legacyGson;
    }

    private static final class DateAdapter extends TypeAdapter<Date> {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            // Example: a Date 1000 ms after the epoch is written as the number 1000.
            out.value(value.getTime());
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            return new Date(in.nextLong());
        }
    }

    private static final class OriginAdapter extends TypeAdapter<Message.MessageOrigin> {
        @Override
        public void write(JsonWriter out, Message.MessageOrigin value) throws IOException {
            out.value(value.getValue());
        }

        @Override
        public Message.MessageOrigin read(JsonReader in) throws IOException {
            return new Message.MessageOrigin(in.nextString());
        }
    }

    private static final class TextAdapter extends TypeAdapter<TextContent> {
        @Override
        public void write(JsonWriter out, TextContent value) throws IOException {
            out.value(value.getText());
        }

        @Override
        public TextContent read(JsonReader in) throws IOException {
            // Two shapes are accepted: an object such as {"text":"hi"} gives text hi, an object
            // without text gives an empty text, and a bare string "hi" is taken as is.
            if (in.peek() == JsonToken.BEGIN_OBJECT) {
                final JsonObject object = JsonParser.parseReader(in).getAsJsonObject();
                return new TextContent(object.has("text") ? object.get("text").getAsString() : "");
            }
            return new TextContent(in.nextString());
        }
    }

    /**
     * For a class with a field "content" of type MessageContent: the content is parsed into the
     * class that the sibling "type" maps to (text when there is no type and the content is a string).
     */
    private static final class ContentFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // A type with no MessageContent field named content, in it or its superclasses, gets
            // null here, so Gson tries its other factories.
            final Field contentField = findContentField(type.getRawType());
            if (contentField == null) {
                return null;
            }
            // The adapter Gson would pick without this factory, so the rest of the object binds
            // normally without coming back here.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    final JsonElement tree = JsonParser.parseReader(in);
                    if (!tree.isJsonObject()) {
                        // Any non-object value, JSON null included, reads as null instead of
                        // failing.
                        return null;
                    }
                    final JsonObject object = tree.getAsJsonObject();
                    // Removing content first keeps the delegate from binding a MessageContent by
                    // itself; the field is filled only below.
                    final JsonElement content = object.remove("content");
                    final T value = delegate.fromJsonTree(object);
                    if (value != null && content != null && !content.isJsonNull()) {
                        Class<?> contentClass = null;
                        final JsonElement typeElement = object.get("type");
                        if (typeElement != null && typeElement.isJsonPrimitive()) {
                            // Goes through the configured Gson's enum mapping and then
                            // TYPE_TO_CLASS; a type with no mapping leaves contentClass null.
                            final Message.MessageType messageType = gson.fromJson(typeElement, Message.MessageType.class);
                            contentClass = messageType != null ? Message.MessageType.TYPE_TO_CLASS.get(messageType) : null;
                        }
                        // Fallback: with no usable type, a primitive content such as "hello"
                        // becomes a TextContent, while an object content stays unset.
                        if (contentClass == null && content.isJsonPrimitive()) {
                            contentClass = TextContent.class;
                        }
                        if (contentClass != null) {
                            try {
                                // Set by reflection, so no setter is needed; a TextContent parsed
                                // here goes through TextAdapter.
                                contentField.set(value, gson.fromJson(content, contentClass));
                            } catch (IllegalAccessException e) {
                                throw new IOException(e);
                            }
                        }
                    }
                    return value;
                }
            };
        }

        private static Field findContentField(Class<?> rawType) {
            // The first match from the concrete class upward wins; Object itself is never scanned.
            for (Class<?> c = rawType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ("content".equals(field.getName()) && field.getType() == MessageContent.class) {
                        field.setAccessible(true);
                        return field;
                    }
                }
            }
            return null;
        }
    }
}
