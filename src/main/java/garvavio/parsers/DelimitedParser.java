package garvavio.parsers;

import java.util.LinkedList;
import java.util.List;

/**
 * Lightweight class which parses delimited lines, with very limited
 * support for delimiting character escaping.
 */
public class DelimitedParser {
  private String EOL = System.getProperty("line.separator");
  private char delimiterChar = '\t';
  private char escapeChar = '\"';
  private boolean escapeSet = false;
  private boolean escape = true;
  private boolean newString = true;

  /**
  * Changes the delimiter character which will be used for parsing.
  *
  * @param newDelimiter              The new delimiter
  * @exception IllegalArgumentException if the argument is a newline
  * character or a carriage return, the same as the current delimiter, or
  * the same as the current escape character
  */
  public void changeDelimiter(char newDelimiter) throws IllegalArgumentException {
    // Setting the current delimiter again returns early, before the check below can reject it.
    if (delimiterChar == newDelimiter)
      return;
    
    if (newDelimiter == '\n' ||
        newDelimiter == '\r' ||
        newDelimiter == delimiterChar ||
        newDelimiter == escapeChar)
      throw new IllegalArgumentException();

    delimiterChar = newDelimiter;
  }

  /**
   * Changes the delimiting character's escape character.
   *
   * @param newEscape The new escape character.
   * @exception IllegalArgumentException if the argument is a newline
   * character, a carriage return or the current delimiter
   */
  public void changeEscape(char newEscape) throws IllegalArgumentException {
    if (escapeChar == newEscape)
      return;

    if (newEscape == '\n' ||
	newEscape == '\r' ||
	newEscape == delimiterChar)
      throw new IllegalArgumentException();

    escapeChar = newEscape;
    // Quote handling in parseln is active only after this has been called with a different
    // character. By default the escape character is an ordinary character.
    escapeSet = true;
  }
  
  /**
   * Splits one line into fields. The result always has at least one element: "" gives [""], and
   * "a\tb\t" gives ["a","b",""].
   */
  public String[] parseln(String line) throws IllegalArgumentException {
    // The state is reset per call, so an unclosed quote does not carry over into the next line.
    escape = true;
    newString = true;
    List values = new LinkedList();
    String value;
    if (line == null)
      throw new IllegalArgumentException("parser encountered a null string");
    
    char[] characters = new char[line.length()];
    line.getChars(0,line.length(),characters,0);
    value = "";
    for(int i = 0; i < characters.length; i++) {
	  // An opening quote is dropped at field start, and the next quote closes the field. A doubled
	  // quote inside quotes adds one literal quote, so "a""b" gives a"b.
	  if (characters[i] == escapeChar && (escapeSet)) {
		// check for quote escaping
		if (newString && escape) {
		  newString = false;
		  escape = false;
		} else if (!newString && !escape) {
		  escape = true;
		} else if (!newString && escape) {
		  escape = false;
		  value += characters[i];
		}
	  } else if (characters[i] == delimiterChar) {
		// A delimiter inside an open quote is kept as text.
		if (!escape && escapeSet) {
		  value += characters[i];
		} else if (escape) {
		  newString = true;
		  values.add(value);
		  value = "";
		}
	  } else {
		value += characters[i];
		newString = false;
	  }
    }

    // Adds the last field, because no delimiter follows it.
    values.add(value);
    newString = true;
    return ((String [])values.toArray(new String[values.size()]));
  }
}
