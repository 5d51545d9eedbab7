package zaltevo.shared;

/**
 * The base of the exceptions that a script engine raises to its client.
 **/

public class ScriptExceptionControl extends Exception
{
}
