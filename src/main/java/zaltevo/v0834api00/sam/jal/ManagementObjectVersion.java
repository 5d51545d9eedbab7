package zaltevo.v0834api00.sam.jal;

// A version of a management object in the object graph.

public interface ManagementObjectVersion {

    public ManagementObjectReference getReference();

    public boolean isRoot();

    public void swizzleReferences(ObjectGraph graph);

} // ManagementObjectVersion interface
