package zaltevo.v0834api00.sam.scriptengine;

import java.io.IOException;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * This class reads the characters of a script and splits them into the tokens
 * of ScriptParserConstants. Blanks and comments (// to the end of the line,
 * and /* ... *&#47;) are skipped. Keywords are matched without regard to case.
 */

class ScriptParserTokenManager implements ScriptParserConstants
{
	/**
	 * This field maps the lower case spelling of each keyword to its kind.
	 */

	private static Hashtable m_Keywords = new Hashtable();

	/**
	 * This field holds the characters of the script.
	 */

	private char[] m_Chars;

	/**
	 * This field holds the position of the next character to read.
	 */

	private int m_Pos = 0;

	/**
	 * This field holds the line of the next character to read.
	 */

	private int m_Line = 1;

	/**
	 * This field holds the column of the next character to read.
	 */

	private int m_Column = 1;

	static
	{
		for (int kind = TRUE; kind <= MODE_PAGE; kind++)
		{
			m_Keywords.put(getKeyword(kind).toLowerCase(), new Integer(kind));
		}
	}

	/**
	 * Constructor method for ScriptParserTokenManager; reads the whole script.
	 * 
	 * @param reader - The reader the script is read from.
	 * @throws IOException when the script cannot be read.
	 */

	ScriptParserTokenManager(Reader reader) throws IOException
	{
		StringBuffer text = new StringBuffer();
		char[] buffer = new char[4096];
		int count;

		while ((count = reader.read(buffer)) > 0)
		{
			text.append(buffer, 0, count);
		}
		m_Chars = new char[text.length()];
		text.getChars(0, text.length(), m_Chars, 0);
	}

	/**
	 * Method used to get the spelling of a keyword from the token table.
	 * 
	 * @param kind - The kind of the keyword.
	 * @return the keyword as the token table spells it, without quotes.
	 */

	static String getKeyword(int kind)
	{
		String image = tokenImage[kind];

		return image.substring(1, image.length() - 1);
	}

	/**
	 * Method used to read the next token of the script.
	 * 
	 * @return the next token; a token of kind EOF at the end of the script.
	 * @throws ScriptException when the characters do not form a token.
	 */

	Token getNextToken() throws ScriptException
	{
		skipBlanksAndComments();

		int line = m_Line;
		int column = m_Column;

		if (m_Pos >= m_Chars.length)
		{
			return new Token(EOF, "", line, column);
		}

		char c = m_Chars[m_Pos];

		if (Character.isLetter(c) || c == '_' || c == '$')
		{
			int start = m_Pos;

			while (m_Pos < m_Chars.length && (Character.isLetterOrDigit(m_Chars[m_Pos])
				|| m_Chars[m_Pos] == '_' || m_Chars[m_Pos] == '$'))
			{
				advance();
			}
			String word = new String(m_Chars, start, m_Pos - start);
			Integer kind = (Integer)m_Keywords.get(word.toLowerCase());

			return new Token(kind == null ? IDENTIFIER : kind.intValue(), word, line, column);
		}

		if (Character.isDigit(c) || (c == '.' && Character.isDigit(peek(1))))
		{
			return readNumber(line, column);
		}

		if (c == '"')
		{
			return readString(line, column);
		}

		int kind;

		switch (c)
		{
			case '(': kind = LPAREN; break;
			case ')': kind = RPAREN; break;
			case '{': kind = LBRACE; break;
			case '}': kind = RBRACE; break;
			case '[': kind = LBRACKET; break;
			case ']': kind = RBRACKET; break;
			case ';': kind = SEMICOLON; break;
			case ':': kind = COLON; break;
			case ',': kind = COMMA; break;
			case '.': kind = DOT; break;
			case '-': kind = DASH; break;
			case '=': kind = EQUALS; break;
			default:
				throw lexicalError(line, column, "\"" + c + "\"");
		}
		advance();
		return new Token(kind, String.valueOf(c), line, column);
	}

	/**
	 * Method used to build the exception for characters that do not form a token.
	 */

	private ScriptException lexicalError(int line, int column, String found)
	{
		Object[] args = new Object[3];

		args[0] = new Integer(line);
		args[1] = new Integer(column);
		args[2] = found;

		ScriptException e = new ScriptException(ScriptParser.SYNTAX_ERROR,
			MessageFormat.format(Resource.getString("SE_LEXICAL_ERROR"), args));
		e.setLine(line);
		e.setColumn(column);
		return e;
	}

	private void advance()
	{
		if (m_Chars[m_Pos] == '\n')
		{
			m_Line++;
			m_Column = 1;
		}
		else
		{
			m_Column++;
		}
		m_Pos++;
	}

	private char peek(int offset)
	{
		if (m_Pos + offset < m_Chars.length)
		{
			return m_Chars[m_Pos + offset];
		}
		return 0;
	}

	/**
	 * Reads a decimal or hexadecimal integer, or a floating point number.
	 */

	private Token readNumber(int line, int column)
	{
		int start = m_Pos;
		int kind = INTEGER_LITERAL;

		if (m_Chars[m_Pos] == '0' && (peek(1) == 'x' || peek(1) == 'X')
			&& Character.digit(peek(2), 16) >= 0)
		{
			advance();
			advance();
			while (m_Pos < m_Chars.length && Character.digit(m_Chars[m_Pos], 16) >= 0)
			{
				advance();
			}
			return new Token(INTEGER_LITERAL, new String(m_Chars, start, m_Pos - start), line, column);
		}

		while (m_Pos < m_Chars.length && Character.isDigit(m_Chars[m_Pos]))
		{
			advance();
		}
		if (m_Pos < m_Chars.length && m_Chars[m_Pos] == '.' && Character.isDigit(peek(1)))
		{
			kind = FLOATING_POINT_LITERAL;
			advance();
			while (m_Pos < m_Chars.length && Character.isDigit(m_Chars[m_Pos]))
			{
				advance();
			}
		}
		if (m_Pos < m_Chars.length && (m_Chars[m_Pos] == 'e' || m_Chars[m_Pos] == 'E')
			&& (Character.isDigit(peek(1))
				|| ((peek(1) == '+' || peek(1) == '-') && Character.isDigit(peek(2)))))
		{
			kind = FLOATING_POINT_LITERAL;
			advance();
			advance();
			while (m_Pos < m_Chars.length && Character.isDigit(m_Chars[m_Pos]))
			{
				advance();
			}
		}
		return new Token(kind, new String(m_Chars, start, m_Pos - start), line, column);
	}

	/**
	 * Reads a string literal; the token image is the string without its quotes.
	 */

	private Token readString(int line, int column) throws ScriptException
	{
		StringBuffer value = new StringBuffer();

		advance();
		while (true)
		{
			if (m_Pos >= m_Chars.length)
			{
				throw lexicalError(m_Line, m_Column, tokenImage[EOF]);
			}
			char c = m_Chars[m_Pos];

			if (c == '"')
			{
				advance();
				break;
			}
			if (c == '\n' || c == '\r')
			{
				throw lexicalError(m_Line, m_Column, "<EOL>");
			}
			if (c == '\\')
			{
				int escapeLine = m_Line;
				int escapeColumn = m_Column;

				advance();
				if (m_Pos >= m_Chars.length)
				{
					throw lexicalError(m_Line, m_Column, tokenImage[EOF]);
				}
				c = m_Chars[m_Pos];
				switch (c)
				{
					case 'n': value.append('\n'); break;
					case 't': value.append('\t'); break;
					case 'r': value.append('\r'); break;
					case 'b': value.append('\b'); break;
					case 'f': value.append('\f'); break;
					case '"':
					case '\'':
					case '\\':
						value.append(c);
						break;
					default:
						throw lexicalError(escapeLine, escapeColumn, "\"\\" + c + "\"");
				}
				advance();
				continue;
			}
			value.append(c);
			advance();
		}
		return new Token(STRING_LITERAL, value.toString(), line, column);
	}

	/**
	 * Skips white space and comments.
	 */

	private void skipBlanksAndComments() throws ScriptException
	{
		while (m_Pos < m_Chars.length)
		{
			char c = m_Chars[m_Pos];

			if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f')
			{
				advance();
			}
			else if (c == '/' && peek(1) == '/')
			{
				while (m_Pos < m_Chars.length && m_Chars[m_Pos] != '\n')
				{
					advance();
				}
			}
			else if (c == '/' && peek(1) == '*')
			{
				int line = m_Line;
				int column = m_Column;

				advance();
				advance();
				while (m_Pos < m_Chars.length && !(m_Chars[m_Pos] == '*' && peek(1) == '/'))
				{
					advance();
				}
				if (m_Pos >= m_Chars.length)
				{
					throw lexicalError(line, column, tokenImage[EOF]);
				}
				advance();
				advance();
			}
			else
			{
				return;
			}
		}
	}
}
