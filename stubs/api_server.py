# Stand-in for the campaign API and the BaseUnica invoice validation service (neither can be had):
# a small HTTP server on 127.0.0.1 answering every call of CampaignService and BaseUnicaCommunication
# from the JSON data file it is given. Python 3 standard library only.
#
#   python3 stubs/api_server.py stubs/api_data.json [--port 8089]
#
# Each record of a data section carries the keys it is filtered by (campaignId, ownerKey, benefitId,
# key); they are left out of the answer. A list call (coupons, lottery numbers, prizes) answers an
# empty list for a person with nothing in a campaign that the data file holds; otherwise nothing
# matching gives 404 with {"message": ...}.
import argparse
import base64
import json
import mimetypes
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlparse

FILTER_KEYS = ("campaignId", "ownerKey", "benefitId")


def strip(record):
    return {k: v for k, v in record.items() if k not in FILTER_KEYS}


def matching(section, **filters):
    return [strip(r) for r in DATA.get(section, [])
            if all(str(r.get(k)) == v for k, v in filters.items())]


def listed(section, person):
    """The person's records, an empty list in a campaign the data file holds, or None (404)."""
    found = matching(section, **person)
    held = any(str(r.get("campaignId")) == person["campaignId"]
               for records in DATA.values() if isinstance(records, list) for r in records)
    return found if found or held else None


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        parts = [unquote(p) for p in url.path.strip("/").split("/")]
        person = {"campaignId": query.get("campaignId"), "ownerKey": query.get("ownerKey")}

        if parts == ["campaigns", "benefits", "summary"]:
            found = matching("benefitsSummaries", **person)
            return self.answer(found[0] if found else None)
        if parts == ["campaigns", "coupons"]:
            found = listed("coupons", person)
            return self.answer(None if found is None else {"coupons": found})
        if parts == ["campaigns", "lotterynumbers"]:
            return self.answer(listed("lotteryNumbers", person))
        if parts == ["campaigns", "prizegivings"]:
            return self.answer(listed("prizeGivings", person))
        if len(parts) == 5 and parts[0] == "campaigns" and parts[2] == "benefits" and parts[4] == "print":
            found = matching("benefitPrints", campaignId=parts[1], benefitId=parts[3])
            return self.answer(found[0] if found else None)
        if len(parts) == 5 and parts[:2] == ["antecipado", "campaigns"] and parts[3:] == ["benefits", "available"]:
            return self.answer(matching("availableBenefits", campaignId=parts[2],
                                        ownerKey=query.get("owner")) or None)
        if len(parts) == 3 and parts[:2] == ["documents", "images"]:
            image = DATA.get("documentImages", {}).get(parts[2])
            if image is None:
                return self.answer(None)
            return self.send(200, base64.b64decode(image),
                             mimetypes.guess_type(parts[2])[0] or "application/octet-stream")
        if len(parts) == 3 and parts[:2] == ["baseunica", "invoices"]:
            found = [r.get("body") for r in DATA.get("invoices", []) if r.get("key") == parts[2]]
            return self.answer(found[0] if found else None, "Nota fiscal não encontrada")
        self.answer(None)

    def answer(self, body, message="Não encontrado"):
        if body is None:
            return self.send(404, json.dumps({"message": message}).encode(), "application/json")
        self.send(200, json.dumps(body).encode(), "application/json")

    def send(self, status, payload, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("data")
    parser.add_argument("--port", type=int, default=8089)
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DATA = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("API stand-in on http://127.0.0.1:%d/" % args.port, flush=True)
    server.serve_forever()
