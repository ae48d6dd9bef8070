package shared;

/**
 * Stand-in for the suite's request approver (shared): part of a server.request.TaskRequest; the
 * module sets nothing on it.
 */
public class Approver
{
}
