/*
 * Named integer codes for the tokens of the specification language, from EOF as 0 and error as 1
 * up to 23, each value used once.
 */
package classgen;

public interface sym {
    int RBRACK = 12;

    int IDENT = 21;

    int SYNTHESIZED = 14;

    int SEMICOLON = 9;

    int RBRACE = 6;

    int STAR = 3;

    int ATTRIBUTE = 18;

    int LBRACK = 11;

    int SUBTREES = 17;

    int COLON = 4;

    int LBRACE = 5;

    int WITH = 15;

    int OF = 16;

    int METHODS = 20;

    int COMMA = 10;

    int EOF = 0;

    int INHERITED = 13;

    int ENUM = 19;

    int error = 1;

    int DOT = 8;

    int LHS = 23;

    int LINE = 22;

    int PACKAGE = 7;

    int BAR = 2;
}
