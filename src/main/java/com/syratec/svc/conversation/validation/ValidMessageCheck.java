/*
 * Bean Validation check on a Message that demands non-empty message text, but only for plain text
 * messages, meaning a null type or the TEXT type name. Null messages and other types pass
 * untouched. On failure it swaps the default violation for one tied to the message property.
 */
package com.syratec.svc.conversation.validation;

import com.syratec.logging.ILogger;
import com.syratec.logging.Log4jLogger;
import com.syratec.svc.conversation.info.Message;
import com.syratec.svc.scc.info.MessageType;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.util.StringUtils;

public class ValidMessageCheck implements ConstraintValidator<ValidMessage, Message> {
    private static final ILogger LOG = Log4jLogger.build(ValidMessageCheck.class);

    @Override
    public void initialize(ValidMessage validMessage) {
    }

    /**
     * Compares against the enum constant's name because the message type is held as a string.
     */
    private boolean isSimpleText(Message message) {
        return message.getMessageType() == null ||
                MessageType.TEXT.name().equals(message.getMessageType());
    }

    @Override
    public boolean isValid(Message message, ConstraintValidatorContext constraintValidatorContext) {
        if (message == null) {
            // any other validation will handle the broken case
            return true;
        }

       if (!isSimpleText(message)) {
            // only simple text validation
            return true;
        }

        // StringUtils.isEmpty treats null and "" as empty, but whitespace-only text counts as
        // present.
        if (StringUtils.isEmpty(message.getMessage())) {
            // Dropping the default violation leaves only the custom one, so the error is reported
            // once and on the message field rather than on the whole object.
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext.buildConstraintViolationWithTemplate("{eip.not.blank.message}")
                    .addPropertyNode("message")
                    .addConstraintViolation();

            return false;
        }
        return true;
    }
}
