package zaltevo.v0834api00.sam.jal;

/**
 * Interface implemented by objects that can query the user for a
 * password.
 */
public interface PasswordEntry {
    
    /**
     * Prompt the user for a password.
     * @return password
     */
    public String enterPassword(boolean isRetry);
}
