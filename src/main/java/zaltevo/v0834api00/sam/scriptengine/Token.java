package zaltevo.v0834api00.sam.scriptengine;

/**
 * This class holds one token of a script: its kind (one of the values of
 * ScriptParserConstants), the text it was read from and where it starts.
 */

class Token
{
	/**
	 * This field holds the kind of the token, a value of ScriptParserConstants.
	 */

	int kind;

	/**
	 * This field holds the text of the token; for a string literal the
	 * string without its quotes and with its escapes resolved.
	 */

	String image;

	/**
	 * This field holds the line the token starts on (first line is 1).
	 */

	int beginLine;

	/**
	 * This field holds the column the token starts in (first column is 1).
	 */

	int beginColumn;

	/**
	 * Constructor method for Token.
	 * 
	 * @param aKind - The kind of the token.
	 * @param anImage - The text of the token.
	 * @param aLine - The line the token starts on.
	 * @param aColumn - The column the token starts in.
	 */

	Token(int aKind, String anImage, int aLine, int aColumn)
	{
		kind = aKind;
		image = anImage;
		beginLine = aLine;
		beginColumn = aColumn;
	}

	public String toString()
	{
		return image;
	}
}
