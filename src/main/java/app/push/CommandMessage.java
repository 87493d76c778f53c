/*
 * Data holder for a command, its result code, failure reason, category and argument list, passed
 * around as a PushService.Command.
 */
package app.push;

import java.util.List;

public class CommandMessage implements PushService.Command {
    private static final long serialVersionUID = 1L;

    //命令的名称
    public String command;
    //命令执行的结果
    public long resultCode;
    // 执行命令失败时的失败原因描述
    public String reason;
    // 命令的类别
    public String category;
    // 执行命令的参数列表
    public List<String> commandArguments;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Null fields print as "null", and the list prints through its own toString, e.g.
        // commandArguments={[a, b]}.
        sb.append("command={").append(command)
                .append("}, resultCode={").append(resultCode)
                .append("}, reason={").append(reason)
                .append("}, category={").append(category)
                .append("}, commandArguments={").append(commandArguments)
                .append("}");
        return sb.toString();
    }
}
