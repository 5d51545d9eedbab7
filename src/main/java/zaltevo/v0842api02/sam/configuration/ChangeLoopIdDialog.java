package zaltevo.v0842api02.sam.configuration;

/**
 * The dialog that changes the preferred loop ID of a fibre host interface. Only its type is
 * used: ControllerProperties declares a field of it and opens none.
 */
class ChangeLoopIdDialog
{
} // End class
