// Stand-in for the maker's chat-proxy client library: the state of a bot conversation as its REST API returns it.
package com.syratec.services.chatproxy.client.dto;

public enum ConversationState {
    ACTIVE, FINISHED, TRANSFERRED
}
