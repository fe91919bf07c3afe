/*
 * Gives each conversation category its own way to derive a display name from an optional contact.
 */
package com.syratec.svc.conversation.info;

import com.google.common.base.Joiner;

import java.util.Optional;

public enum ConversationCategory {

    CHAT{
        @Override
        public String getName(Optional<Contact> contact) {
            // CHAT joins first and last name with one space and skips nulls: Ann and null give
            // "Ann", while two nulls or an empty optional give an empty string.
            String firstName = contact.map(Contact::getFirstName).orElse(null);
            String lastName = contact.map(Contact::getLastName).orElse(null);
            return NAME_JOINER.join(firstName, lastName);
        }
    },

    SMS{
        @Override
        public String getName(Optional<Contact> contact) {
            String phoneNumber = contact.map(Contact::getNumber1).orElse(null);
            // SMS falls back from the first number to the second, then the third, and returns null
            // when all three are null.
            if (phoneNumber == null) {
                phoneNumber = contact.map(Contact::getNumber2).orElse(null);
            }
            if (phoneNumber == null) {
                phoneNumber = contact.map(Contact::getNumber3).orElse(null);
            }
            return phoneNumber;
        }
    },
    
    SOCIAL{
        @Override
        public String getName(Optional<Contact> contact) {
            return contact.map(Contact::getSocialAccountHandle).orElse(null);
        }
    };
    
    public abstract String getName(Optional<Contact> contact);

    private static final Joiner NAME_JOINER = Joiner.on(' ').skipNulls();
}
