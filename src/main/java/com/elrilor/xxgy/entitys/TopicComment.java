/*
 * Serializable record of one comment on a topic: the author's name and picture, the replied-to
 * member, raw and formatted times and the text, all defaulting to empty strings.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

public class TopicComment implements Serializable{
	
	private static final long serialVersionUID = 7261463561869217659L;
	public String TopicCommentID = "";
	public String TopicCommentMemberName = "";
	public String TopicCommentMemberPicture = "";
	public String TopicCommentReplyMemberName = "";
	public String TopicCommentDateTime  = "";
	public String TopicCommentFormatDateTime = "";
	public String TopicCommentContent = "";
}
