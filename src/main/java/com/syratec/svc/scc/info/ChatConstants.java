/*
 * Holds the maximum lengths for chat name, email and question text. The private constructor stops
 * anyone from creating an instance.
 */
package com.syratec.svc.scc.info;

public class ChatConstants {

	public static final int MAX_NAME_LENGTH = 64;
	public static final int MAX_EMAIL_LENGTH = 128;
	public static final int MAX_QUESTION_LENGTH = 255;
	
    private ChatConstants() {}
}
