/*
 * Checks the parsing rules of DelimitedParser: tab is the default delimiter, empty and trailing
 * fields are kept, quoting takes effect only after an escape character is set, and bad settings or
 * a null line raise IllegalArgumentException.
 */
package garvavio.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DelimitedParserTest {

    /**
     * Prefixes the field count and joins fields with |, so an empty field shows as two adjacent
     * bars and a trailing empty field as a final bar.
     */
    private static String parse(DelimitedParser parser, String line) {
        String[] fields = parser.parseln(line);
        StringBuffer joined = new StringBuffer(fields[0]);
        for (int i = 1; i < fields.length; i++) {
            joined.append("|").append(fields[i]);
        }
        return fields.length + ":" + joined;
    }

    @Test
    public void keepsEmptyAndTrailingFields() {
        DelimitedParser parser = new DelimitedParser();
        // Three tabs give four fields: a, empty, b, and the empty field after the last tab; an
        // empty line still yields one empty field.
        assertEquals("4:a||b|", parse(parser, "a\t\tb\t"));
        assertEquals("1:", parse(parser, ""));
    }

    @Test
    public void quotesOnlyOnceAnEscapeIsSet() {
        DelimitedParser parser = new DelimitedParser();
        parser.changeDelimiter(',');
        // Before an escape is set the quotes stay plain characters, so the comma inside them
        // splits the field.
        assertEquals("2:'a|b'", parse(parser, "'a,b'"));

        parser.changeEscape('\'');
        // With ' as escape, a quoted field keeps its comma and a doubled '' inside quotes becomes
        // one quote.
        assertEquals("3:a,b|c|it's", parse(parser, "'a,b',c,'it''s'"));
    }

    @Test
    public void rejectsBadCharactersAndNull() {
        DelimitedParser parser = new DelimitedParser();
        try {
            parser.changeDelimiter('\n');
            fail("newline delimiter");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // The double quote counts as the escape character by default, so it cannot be the
            // delimiter.
            parser.changeDelimiter('"');
            fail("delimiter equal to the escape character");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Tab is still the delimiter here, so it cannot also be the escape.
            parser.changeEscape('\t');
            fail("escape equal to the delimiter");
        } catch (IllegalArgumentException expected) {
        }
        try {
            parser.parseln(null);
            fail("null line");
        } catch (IllegalArgumentException expected) {
        }
    }
}
