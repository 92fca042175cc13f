/*
 * Pairs a new comment's author, content and times with the id, picture and content of the topic it
 * belongs to.
 */
package com.elrilor.xxgy.entitys;

public class TopicNewComment {
	public String CommentID = "";
	public String CommentContent = "";
	public String CommentMemberAccount = "";
	public String CommentMemberName = "";
	public String CommentMemberPicture = "";
	public String CommentDateTime  = "";
	public String CommentFormatDateTime = "";

	public String TopicID = "";
	public String TopicPicture = "";
	public String TopicContent = "";
}
