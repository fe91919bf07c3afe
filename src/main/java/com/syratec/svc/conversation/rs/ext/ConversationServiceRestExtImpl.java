/*
 * Implements JaxRSSearchContextAware on top of the inherited ConversationServiceRestImpl, adding
 * no members of its own.
 */
package com.syratec.svc.conversation.rs.ext;

import com.syratec.svc.base.interfaces.JaxRSSearchContextAware;
import com.syratec.svc.conversation.rs.ConversationServiceRestImpl;

public class ConversationServiceRestExtImpl
    extends ConversationServiceRestImpl
    implements JaxRSSearchContextAware {
}
