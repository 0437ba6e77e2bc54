/*
 * Models a block of selectable choices. create builds it from the cached widget settings' identity
 * channels and marks the choice that matches the draft identity type. Callers then change the
 * selection with selectByLabel or selectChoice, and each pass sets or clears every choice. Java
 * serialization stores id, text and selectedValue as objects and the choice list as a Gson JSON
 * string, and the reads must follow the same order as the writes.
 */
package im.crisp.client.internal.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.util.GsonProvider;
import im.crisp.client.internal.message.ChatState;
import im.crisp.client.internal.message.WidgetSettings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

public final class ChoiceBlock implements MessageContent {

    @SerializedName( "id"   )
    private String id;
    @SerializedName("text"  )
    private String text;
    @SerializedName( "choices" )
    private List<Choice> choices;

    /**
     * Transient, so Gson leaves it out of the JSON form, but writeObject still stores it for Java
     * serialization.
     */
    private transient String selectedValue;

    private ChoiceBlock( List<Choice> choices ) {

        this.choices = choices;

    }

    // Instantiation

    @Nullable
    public static ChoiceBlock create( @NonNull ChatState.ChatIntent.IdentityType draftIdentityType ) {

        // Returns null when no settings are cached yet or when they offer no identity channel, so
        // callers must handle a null block.
        SettingsEvent    settingsEvent = SessionCache.getInstance().getSettings();
        if (
            settingsEvent == null ||
            !settingsEvent.settings.hasIdentityChannel()
        ) {

            return null;

        }

        AbstractCollection<WidgetSettings.IdentityChannel> channels = settingsEvent.settings.getIdentityChannels();

        List<Choice> choices = new ArrayList<>( channels.size() );

        // Example: channels EMAIL then PHONE with draft type PHONE give two choices, the first
        // unselected and the second selected. Channels other than EMAIL and PHONE fall through the
        // switch and add no choice.
        for ( WidgetSettings.IdentityChannel channel : channels ) {

            switch ( channel ) {

                case EMAIL: {

                    Choice choice = new Choice( channel.getLabel(), draftIdentityType == ChatState.ChatIntent.IdentityType.EMAIL );
                    choices.add( choice );

                } break;
                case PHONE: {

                    Choice choice = new Choice( channel.getLabel(), draftIdentityType == ChatState.ChatIntent.IdentityType.PHONE );
                    choices.add( choice );

                } break;

            }

        }

        // The new block has a null id and null text, and only its choices list is filled.
        return new ChoiceBlock( choices );

    }

    // Object Serialization

    private void readObject( ObjectInputStream ois ) throws IOException, ClassNotFoundException {

        id   = (String) ois.readObject();
        text = (String) ois.readObject();

        // TypeToken captures the generic List<Choice> type, which Gson needs to rebuild Choice
        // elements instead of plain maps.
        Type collectionType = new TypeToken<List<Choice>>(){}.getType();

        // readUTF pairs with writeUTF in writeObject, and all four reads must match the write
        // order exactly.
        choices = GsonProvider.getGson().fromJson( ois.readUTF(), collectionType );

        selectedValue = (String) ois.readObject();

    }

    private void writeObject( ObjectOutputStream oos ) throws IOException {

        oos.writeObject( id );
        oos.writeObject( text );

        // writeUTF stores the JSON in modified UTF-8 and throws UTFDataFormatException if the
        // encoded text exceeds 65535 bytes.
        oos.writeUTF( GsonProvider.getGson().toJson( choices ) );

        oos.writeObject( selectedValue );

    }

    // Getters

    public final String getSelectedValue() {

        return this.selectedValue;

    }

    public String getText() {

        return text;

    }

    public List<Choice> getChoices() {

        return choices;

    }

    // Operations

    public final void selectByLabel( @Nullable WidgetSettings.IdentityChannel label ) {

        for ( Choice choice : this.choices ) {

            // Compares each choice's value, which is its lowercased label, with the channel label
            // lowercased, so a label "Email" matches the value "email". A null label matches
            // nothing, so every choice is cleared.
            choice.setSelected( choice.getValue().equals( ( label != null ) ? label.getLabel().toLowerCase() : null ) );

        }

    }

    public final void selectChoice( @Nullable Choice selected ) {

        for ( Choice choice : this.choices ) {

            // Relies on Choice.equals, so a different instance with the same label counts as
            // selected, and passing null clears every choice.
            choice.setSelected( choice.equals( selected ) );

        }

    }

    // Setters

    public final void setSelectedValue( String value ) {

        this.selectedValue = value;

    }

    // Type

    public static final class Choice {

        @SerializedName( "label"    )
        private String label;
        @SerializedName( "selected" )
        private boolean selected;
        @SerializedName( "value"    )
        private String value;

        /**
         * The value is the lowercased label, so "Phone" gives "phone", which selectByLabel later
         * matches against.
         */
        public Choice( @NonNull String label, boolean selected ) {

            this( label, selected, label.toLowerCase() );

        }

        private Choice( String label, boolean selected, String value ) {

            this.label = label;
            this.selected = selected;
            this.value = value;

        }

        // Getters

        public final String getLabel() {

            return label;

        }

        public final String getValue() {

            return value;

        }

        // Status

        public final boolean isSelected() {

            return this.selected;

        }

        // Operations

        @Override
        public boolean equals( @Nullable Object obj ) {

            // Two choices are equal when they are the same instance or when the other is a Choice
            // with an equal label; the selected state and the value are ignored.
            return super.equals( obj ) || ( ( obj instanceof Choice ) && label.equals( ( (Choice) obj ).getLabel() ) );

        }

        // Helpers

        private void setSelected( boolean selected ) {

            // Private, but the enclosing ChoiceBlock can still reach it, so selection changes go
            // through its select methods.
            this.selected = selected;

        }

    }

}
