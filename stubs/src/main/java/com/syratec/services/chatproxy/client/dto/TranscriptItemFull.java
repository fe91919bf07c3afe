// Stand-in for the maker's chat-proxy client library: the type of its REST API as the program names it.
package com.syratec.services.chatproxy.client.dto;

public class TranscriptItemFull {
}
