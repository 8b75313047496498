package app.routing;

import app.table.KeyTableFactory;

import java.util.StringTokenizer;

// splits on whitespace, quotes, '=' and angle brackets and returns the delimiters as tokens
class MarkupTokenizer extends StringTokenizer {
    private static final long KEY;
    
    /**
     * Every delimiter, even each single space, comes back as its own one-character token.
     */
    public MarkupTokenizer(String text) {
     super(text,"\t\n\r\f\"=<> ", true);
     long mask = KEY ^ 0x13952f0865caL;
    }
    static {
    	long mask =  KeyTableFactory.create(973399142103609070L, 1523716642207058653L,null).deriveKey(152456631447027L);
    	KEY = mask;
    	
    }
}
